/*
 * Holds the content and settings of one custom page section: its entries, carousel, cards, posts,
 * script id, visibility and the API section object, each behind a plain getter and setter. The
 * section type comes from an explicit value when set, otherwise from the API section.
 */
package app.card;

import com.garlevio.dsapi.v1.type.DsApiCustomPageSection;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import java.util.List;

/**
 * Mutable holder for one custom page section. categoryId and sectionId can be set but are not read
 * back here.
 */
public class CustomPageSection {

    List entries;
    CarouselSection carousel;
    long categoryId;
    String scriptId;
    /**
     * Defaults to false until setVisible is called.
     */
    boolean visible;
    DsApiEnums.CustomPageSectionTypeEnum type;
    DsApiCustomPageSection section;
    long sectionId;
    List cards;
    List posts;

    public List getEntries() {
        return entries;
    }

    public CarouselSection getCarousel() {
        return carousel;
    }

    public DsApiCustomPageSection getSection(){
        return section;
    }
    
    public List getPosts() {
        return posts;
    }

    public String getScriptId() {
        return scriptId;
    }

    /**
     * setCards takes a raw List, so the CardItem element type is assumed by this getter and not
     * checked when the list is stored.
     */
    public List<CardItem> getCards() {
        return cards;
    }

    public DsApiEnums.CustomPageSectionTypeEnum getType(){
        // An explicit type set through setType takes precedence; e.g. with type null it reads
        // section.getType(), so section must be set when no type was given.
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

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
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

    public void setPosts(List posts) {
        this.posts = posts;
    }

    public void setScriptId(String scriptId) {
        this.scriptId = scriptId;
    }

    public void setCards(List cards) {
        this.cards = cards;
    }

    public void setType(DsApiEnums.CustomPageSectionTypeEnum type) {
        this.type = type;
    }
}
