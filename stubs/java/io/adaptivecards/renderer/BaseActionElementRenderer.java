/*
 * Stand-in for the Adaptive Cards renderer (io.adaptivecards:adaptivecards-android). The served renderer needs the
 * native object model and the old support library; this plain JVM replacement draws a card as simple Android views
 * and holds only the members the app calls.
 */
package io.adaptivecards.renderer;

import android.view.View;

import io.adaptivecards.objectmodel.BaseActionElement;
import io.adaptivecards.renderer.actionhandler.ICardActionHandler;

public abstract class BaseActionElementRenderer implements IBaseActionElementRenderer {

    /** Hands a clicked action to the card's action handler. */
    public static class ActionOnClickListener implements View.OnClickListener {
        protected BaseActionElement m_action;
        protected RenderedAdaptiveCard m_renderedAdaptiveCard;
        protected ICardActionHandler m_cardActionHandler;

        public ActionOnClickListener(RenderedAdaptiveCard renderedCard, BaseActionElement action, ICardActionHandler cardActionHandler) {
            this.m_renderedAdaptiveCard = renderedCard;
            this.m_action = action;
            this.m_cardActionHandler = cardActionHandler;
        }

        @Override
        public void onClick(View view) {
            m_cardActionHandler.onAction(m_action, m_renderedAdaptiveCard);
        }
    }
}
