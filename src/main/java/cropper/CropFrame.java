package cropper;

/**
 * The four edges of the crop frame, in the coordinates of the cropper view. The cropper view sets
 * them when it is laid out; the crop reads them back to cut the frame out of the shown image.
 */
public enum CropFrame {
    LEFT, TOP, RIGHT, BOTTOM;

    private float coordinate;

    public float getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    public static void setBounds(float left, float top, float right, float bottom) {
        LEFT.coordinate = left;
        TOP.coordinate = top;
        RIGHT.coordinate = right;
        BOTTOM.coordinate = bottom;
    }

    public static float getWidth() {
        return RIGHT.coordinate - LEFT.coordinate;
    }

    public static float getHeight() {
        return BOTTOM.coordinate - TOP.coordinate;
    }
}
