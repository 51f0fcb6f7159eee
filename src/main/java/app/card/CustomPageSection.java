package app.card;

import com.garlevio.dsapi.v1.type.DsApiCustomPageSection;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import java.util.List;

/**
 * Mutable holder for one custom page section. timestamp and sectionId can be set but are not read
 * back here.
 */
public class CustomPageSection {

    List entries;
    CarouselSection carousel;
    long timestamp;
    String name;
    boolean visible;
    DsApiEnums.CustomPageSectionTypeEnum type;
    DsApiCustomPageSection section;
    long sectionId;
    List links;
    List actions;

    public List getEntries() {
        return entries;
    }

    public CarouselSection getCarousel() {
        return carousel;
    }

    public DsApiCustomPageSection getSection(){
        return section;
    }
    
    public List getActions() {
        return actions;
    }

    public String getName() {
        return name;
    }

    public List<CardItem> getLinks() {
        return links;
    }

    /**
     * An explicitly set type wins. Otherwise the type comes from section, which must then be
     * non-null or this throws NullPointerException.
     */
    public DsApiEnums.CustomPageSectionTypeEnum getType(){
        return type != null ? type : section.getType();
    }
    
    public boolean isVisible() {
        return visible;
    }

    public void setEntries(List entries) {
        this.entries = entries;
    }

    public void setCarousel(CarouselSection carousel) {
        this.carousel = carousel;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSection(DsApiCustomPageSection section) {
        this.section = section;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setActions(List actions) {
        this.actions = actions;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLinks(List links) {
        this.links = links;
    }

    public void setType(DsApiEnums.CustomPageSectionTypeEnum type) {
        this.type = type;
    }
}
