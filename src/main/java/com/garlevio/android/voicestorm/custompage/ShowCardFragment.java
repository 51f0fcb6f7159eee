/*
 * Renders the home Adaptive Card cached in DataCache into the card container after loading the
 * renderer's host config, or shows the text view when no card is cached. Card callbacks for
 * actions and media arrive through ICardActionHandler and do nothing.
 */
package com.garlevio.android.voicestorm.custompage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.activity.HelperFragment;

import app.ui.DataCache;

import app.card.CardRenderer;

import io.adaptivecards.objectmodel.AdaptiveCard;
import io.adaptivecards.objectmodel.BaseActionElement;
import io.adaptivecards.objectmodel.BaseCardElement;
import io.adaptivecards.renderer.RenderedAdaptiveCard;
import io.adaptivecards.renderer.actionhandler.ICardActionHandler;

import app.databinding.ShowCardFragmentBinding;

public class ShowCardFragment extends HelperFragment implements ICardActionHandler {
    public static final String fragmentTag = ShowCardFragment.class.getName() + ".FRAGMENT_TAG";
    ShowCardFragmentBinding binding;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onMediaPlay(BaseCardElement baseCardElement, RenderedAdaptiveCard cardActionContext) {

    }

    @Override
    public void onMediaStop(BaseCardElement baseCardElement, RenderedAdaptiveCard cardActionContext) {

    }

    @Override
    public void onAction(BaseActionElement baseActionElement, RenderedAdaptiveCard cardActionContext) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        binding = ShowCardFragmentBinding.inflate(inflater, container, false);
        // The host config is loaded before createView so the card is rendered with it.
        CardRenderer.loadHostConfig(getContext());
        AdaptiveCard card = DataCache.getHomeCard();
        if (card != null) {
            // Passing this fragment as the handler routes the card's actions and media events to
            // the empty callbacks above.
            View view = CardRenderer.createView(getContext(), card, this);
            binding.cardContainer.addView(view);
            binding.cardContainer.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the text's space in the layout.
            binding.cardText.setVisibility(View.INVISIBLE);
        } else {
            binding.cardText.setVisibility(View.VISIBLE);
        }
        return binding.getRoot();
    }
}
