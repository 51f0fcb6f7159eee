package com.garlevio.android.voicestorm.custompage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import rendering.CardActionContext;

import com.garlevio.android.voicestorm.activity.HelperFragment;

import listeners.AdaptiveCardListener;

import app.ui.DataCache;

import app.card.CardRenderer;

import io.adaptivecards.objectmodel.AdaptiveCard;
import io.adaptivecards.objectmodel.BaseActionElement;
import io.adaptivecards.objectmodel.BaseCardElement;

import app.databinding.ShowCardFragmentBinding;

/**
 * Renders the home AdaptiveCard cached in DataCache. The card's actions are delivered to this
 * fragment as its listener.
 */
public class ShowCardFragment extends HelperFragment implements AdaptiveCardListener {
    public static final String fragmentTag = ShowCardFragment.class.getName() + ".FRAGMENT_TAG";
    ShowCardFragmentBinding binding;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onOpenUrl(BaseCardElement baseCardElement, CardActionContext cardActionContext) {

    }

    @Override
    public void onShowCardAction(BaseCardElement baseCardElement, CardActionContext cardActionContext) {

    }

    @Override
    public void onExecuteAction(BaseActionElement baseActionElement, CardActionContext cardActionContext) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        binding = ShowCardFragmentBinding.inflate(inflater, container, false);
        // The host config is loaded before createView so the card renders with it.
        CardRenderer.loadHostConfig(getContext());
        AdaptiveCard card = DataCache.getHomeCard();
        // When there is no cached card, the empty view is shown and no card view is added.
        if (card != null) {
            View view = CardRenderer.createView(getContext(), card, this);
            binding.cardContainer.addView(view);
            binding.cardContainer.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the empty view's space in the layout.
            binding.emptyView.setVisibility(View.INVISIBLE);
        } else {
            binding.emptyView.setVisibility(View.VISIBLE);
        }
        return binding.getRoot();
    }
}
