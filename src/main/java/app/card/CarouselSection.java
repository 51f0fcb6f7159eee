package app.card;

import com.garlevio.dsapi.v1.type.DsApiEnums;

import java.util.List;

public final class CarouselSection    {
    
    private int limit;
    private int index;
    private long id;

    public DsApiEnums.TrendingTypeEnum trendingType;
    public DsApiEnums.CarouselTypeEnum carouselType;

    public List items;

    public final int getLimit() {
        return this.limit;
    }

    public final int getIndex() {
        return this.index;
    }

    public final long getId() {
        return this.id;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setId(long id) {
        this.id = id;
    }


    /**
     * -1 is the unset default for limit, index and id. Read it as "not given", not as a real
     * value.
     */
    public CarouselSection() {
        super();
        this.limit = -1;
        this.index = -1;
        this.id = -1L;
    }

}
