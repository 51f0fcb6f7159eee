package com.garlevio.android.voicestorm.submit.cache;

import com.garlevio.dsapi.v1.type.DsApiCategorySubCount;
import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts;

import app.ui.ResettableRegistry;

public class LargeCategoryWarning extends ResettableRegistry {

    private static LargeCategoryWarning instance;

    /**
     * Created on first use. reset() drops the instance, so the next call builds a new one with the
     * flag false.
     */
    public static LargeCategoryWarning getInstance() {
        if ( instance == null ) {
            instance = new LargeCategoryWarning();
        }

        return instance;
    }

    // true if the 'large category' warning should be shown
    public boolean showLargeCategoryWarning;

    // determine total posts from all categories.
    // stop counting (return true) as soon as the total exceeds the threshold
    private boolean exceedsThreshold(DsApiCategorySubCounts counts, int maxPostsBeforeWarning) {
        int totalPostsInSelectedCategories = 0;
        boolean result = false;
        // Running total over all categories, stopping at the first point it passes the limit, e.g.
        // 3000 + 2500 = 5500 > 5000.
        for (DsApiCategorySubCount categorySubCount : counts.counts.values()) {
            totalPostsInSelectedCategories += categorySubCount.total;
            if ( totalPostsInSelectedCategories > maxPostsBeforeWarning ) {
                result = true;
                break;
            }
        }
        if ( totalPostsInSelectedCategories > maxPostsBeforeWarning ) {
            result = true;
        }

        return result;
    }

    // decide whether the 'large category' warning should be shown
    public void update(DsApiCategorySubCounts countedCategories) {
        // The warning flag is read from the first entry.
        if ( countedCategories.counts.isEmpty() ) {
            showLargeCategoryWarning = false;
            return;
        }
        DsApiCategorySubCount categorySubCount = countedCategories.counts.entrySet().iterator().next().getValue();
        if ( categorySubCount.showLargeCategoryWarning ) {
            // A total of exactly 5000 posts does not trigger the warning; 5001 does.
            final int threshold = 5000;
            showLargeCategoryWarning = exceedsThreshold(countedCategories,threshold);
        } else {
            showLargeCategoryWarning = false;
        }
    }

    // reset this class' attributes to defaults
    @Override
    public void reset() {
        instance = null;
    }
}
