package app.resources;

/**
 * Index constants are positions inside the int arrays below, and several share a value because
 * they refer to different arrays.
 */
public abstract class StyleableIds {
    /**
     * indexA to indexK run from 4 to 14, and 14 fits only seventhIds, the one array with 15
     * entries.
     */
    public static final int indexA = 4;
    public static final int indexB = 5;
    public static final int indexC = 6;
    public static final int indexD = 7;
    public static final int indexE = 8;
    public static final int indexF = 9;
    public static final int indexG = 10;
    public static final int indexH = 11;
    public static final int indexI = 12;
    public static final int indexJ = 13;
    public static final int indexK = 14;
    public static final int indexM = 0;
    public static final int indexN = 1;
    public static final int indexO = 2;
    public static final int indexP = 3;
    public static final int indexS = 0;
    public static final int indexT = 1;
    public static final int indexU = 2;
    public static final int indexV = 3;
    public static final int indexW = 4;
    public static final int indexX = 5;
    public static final int indexLowB = 0;
    public static final int indexLowC = 1;
    public static final int indexLowE = 0;
    public static final int indexLowF = 1;
    public static final int indexLowG = 2;
    public static final int indexLowI = 0;
    public static final int indexLowJ = 1;
    public static final int indexLowL = 0;
    public static final int indexLowM = 1;
    public static final int indexLowO = 0;
    public static final int indexLowP = 1;
    public static final int indexLowR = 1;
    public static final int indexLowS = 2;
    public static final int indexLowT = 3;
    public static final int indexLowU = 4;
    public static final int indexLowW = 0;
    public static final int indexLowX = 1;
    public static final int indexLowY = 2;
    public static final int indexLowZ = 3;
    /**
     * Every array is in ascending order. Inserting or removing an entry shifts the position of
     * each later entry, which breaks any index that points past it.
     */
    public static final int[] firstIds = new int[]{
            2130968661,
            2130968662
    };
    public static final int[] secondIds = new int[]{
            16843014,
            2130968993,
            2130969845
    };
    public static final int[] thirdIds = new int[]{
            2130969449,
            2130969946
    };
    public static final int[] fourthIds = new int[]{
            16843041,
            2130969176
    };
    public static final int[] fifthIds = new int[]{
            2130969365,
            2130969369
    };
    public static final int[] sixthIds = new int[]{
            16843033,
            16843063,
            2130969163,
            2130969212,
            2130969213
    };
    public static final int[] seventhIds = new int[]{
            16842766,
            16842904,
            16843071,
            16843072,
            16843087,
            2130968665,
            2130968666,
            2130968667,
            2130968994,
            2130968995,
            2130968996,
            2130969208,
            2130969848,
            2130969859,
            2130969865
    };
    public static final int[] eighthIds = new int[]{
            16843063,
            2130969604,
            2130969605,
            2130969656
    };
    /**
     * Same values as AttrIds attrA, attrB and attrC, in that order.
     */
    public static final int[] ninthIds = new int[]{
            2130969736,
            2130969740,
            2130969741
    };
    public static final int[] tenthIds = new int[]{
            16842766,
            16843087,
            16843088,
            16843296,
            16843364,
            2130969177
    };
}
