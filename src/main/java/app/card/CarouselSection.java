/*
 * Mutable holder for one carousel section: label and title resource ids and a category id behind
 * getters and setters, plus public trending type, carousel type and item list fields.
 */
package app.card;

import com.garlevio.dsapi.v1.type.DsApiEnums;

import java.util.List;

public final class CarouselSection    {
    
    private int labelResId;
    private int titleResId;
    private long categoryId;

    /**
     * These public fields have no default and stay null until a caller assigns them.
     */
    public DsApiEnums.TrendingTypeEnum trendingType;
    public DsApiEnums.CarouselTypeEnum carouselType;

    /**
     * Raw list, so no element type is enforced here.
     */
    public List items;

    public final int getLabelResId() {
        return this.labelResId;
    }

    public final int getTitleResId() {
        return this.titleResId;
    }

    public final long getCategoryId() {
        return this.categoryId;
    }

    public final void setLabelResId(int labelResId) {
        this.labelResId = labelResId;
    }

    public final void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public final void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }


    /**
     * -1 is the unset default for labelResId, titleResId and categoryId. Read it as "not given",
     * not as a real value.
     */
    public CarouselSection() {
        super();
        this.labelResId = -1;
        this.titleResId = -1;
        this.categoryId = -1L;
    }

}
