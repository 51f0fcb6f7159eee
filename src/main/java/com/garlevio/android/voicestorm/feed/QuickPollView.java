/*
 * Renders a quick poll post: a points label, the question, an end status, a vote count and one row
 * per option of the survey's first question. bindPost stores the post, and refresh recomputes
 * every label and rebuilds all rows. Each row's holder uses the end date, the user's answers and
 * showResultsAfterCompletion to show a votable button, the answered choice, or a result bar from
 * the survey repository. Tapping a votable choice changes the button and passes the ids to the
 * listener; the view itself never edits the answers.
 */
package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.type.DsApiAnswer;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;
import com.garlevio.dsapi.v1.type.DsApiSurveyAnswerResults;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.intel.sharehub.R;

import java.util.List;

import app.survey.SurveyRepository;
import app.util.DateUtils;
import app.util.Utilities;
import app.util.ViewUtils;

public class QuickPollView extends LinearLayout {

    private TextView pointsView;
    private TextView questionView;
    private LinearLayout choicesContainer;
    private TextView statusView;
    private TextView voteCountView;

    /**
     * Set by bindPost and read by refresh and every row holder, so bindPost must run before
     * refresh is called.
     */
    private DsApiPost post;
    /**
     * Optional. When null, tapping a choice still toggles and disables the button but submits
     * nothing.
     */
    private QuickPollView.QuickPollListener listener;

    public QuickPollView(Context context) {
        this(context, null);
    }

    public QuickPollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickPollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public QuickPollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflates into this layout, so the views found below are its children.
        View root = View.inflate(getContext(), R.layout.view_quick_poll, this);
        pointsView = root.findViewById(R.id.quick_poll_points);
        questionView = root.findViewById(R.id.quick_poll_question);
        choicesContainer = root.findViewById(R.id.quick_poll_choices);
        statusView = root.findViewById(R.id.quick_poll_status);
        voteCountView = root.findViewById(R.id.quick_poll_vote_count);
    }

    /**
     * The option is read from the post's first question at index i, so that question must have
     * more than i options.
     */
    private void addChoiceView(LayoutInflater inflater, DsApiQuestionWithOptions question, int i) {
        ViewGroup choiceLayout =  (ViewGroup) inflater.inflate(R.layout.item_quick_poll_choice, choicesContainer, false);
        ChoiceViewHolder holder = new ChoiceViewHolder(choiceLayout);
        holder.bind(post.survey.questions.get(0).options.get(i), i);
        choiceLayout.setTag(holder);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) choiceLayout.getLayoutParams();
        // Rows after the first get an 8 dp top gap; row 0 keeps the layout's own margin.
        if (i > 0) layoutParams.topMargin = Utilities.dpToPx(getContext(), 8);
        choicesContainer.addView(choiceLayout, layoutParams);
    }

    private void populateChoices() {
        // Clearing first keeps rows from piling up when refresh runs again.
        choicesContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Only the first question is shown, and an empty question list makes get(0) throw.
        DsApiQuestionWithOptions question = post.survey.questions.get(0);
        for (int i = 0; i < question.options.size(); i++) {
            addChoiceView(inflater, question, i);
        }
    }

    /**
     * After the end date this returns showResultsAfterCompletion. Before it, false until the user
     * has an answer, then the same flag. Missing settings count as a poll that never ends; answers
     * must be non-null.
     */
    public static boolean isResultsVisible(DsApiSurveyWithAnswers survey) {
        boolean surveyEnded = hasEnded(survey);
        if (surveyEnded) {
            return survey.showResultsAfterCompletion;
        } else if (survey.answers.size() == 0) {
            return false;
        } else {
            return survey.showResultsAfterCompletion;
        }
    }

    /** True once the end date has passed; missing settings or end date never end. */
    private static boolean hasEnded(DsApiSurveyWithAnswers survey) {
        return (survey.settings != null) && (survey.settings.getSurveyEndDate() != null) && (survey.settings.getSurveyEndDate().getTime() < System.currentTimeMillis());
    }

    public void refresh() {
        // A post without a survey leaves the view as it was last rendered.
        if (post.survey == null) {
            return;
        }

        // A missing end date becomes Long.MAX_VALUE, so the poll counts as open and gets no
        // end-time status.
        long surveyEndDateMs = (post.survey.settings != null && post.survey.settings.getSurveyEndDate() != null) ? post.survey.settings.getSurveyEndDate().getTime() : Long.MAX_VALUE;
        long currentTimeMs = System.currentTimeMillis();
        boolean surveyEnded = surveyEndDateMs < currentTimeMs;
        // Null or empty answers both count as not voted.
        boolean userVoted = post.survey.answers != null && !post.survey.answers.isEmpty();
        int pointsAwarded = post.survey.settings != null ? post.survey.settings.getPointsAwarded() : 0;
        String pointsStr = null;
        // Shows earned wording after a vote and offered wording before it. Zero points or missing
        // settings leave pointsStr null.
        if (pointsAwarded > 0) {
            if (userVoted) {
                pointsStr = getContext().getString(R.string.post_share_points_earned, pointsAwarded);
            } else {
                pointsStr = getContext().getString(R.string.post_share_points, pointsAwarded);
            }
            pointsView.setText(pointsStr);
        }
        ViewUtils.setTextOrHide(pointsView, pointsStr);

        CharSequence status = null;

        // Status is chosen in this order: ended, then under a minute left (an end 45000 ms away
        // gives the less-than-a-minute text), then a formatted end time for a real date; otherwise
        // it stays null.
        if (surveyEnded) {
            status = getContext().getString(R.string.quick_poll_ended);
        } else if (surveyEndDateMs - currentTimeMs < 60000L) {
            status = getContext().getString(R.string.quick_poll_less_minute);
        } else if (surveyEndDateMs < Long.MAX_VALUE) {
            status = DateUtils.formatEndTime(getContext(), surveyEndDateMs);
        }
        ViewUtils.setTextOrHide(statusView, status);

        questionView.setText(post.survey.title);
        // Grayed out once the poll is closed for the user and its results stay hidden
        boolean hideResults = !post.survey.showResultsAfterCompletion && (surveyEnded || userVoted);
        questionView.setTextColor(ContextCompat.getColor(getContext(), hideResults ? R.color.primary_gray : R.color.black));

        // Shows the count when the poll has ended, the user voted or any completions exist. Only
        // an open, unvoted poll with zero completions gets the zero-votes text; for example,
        // totalCompleted 3 uses the plural form for 3.
        CharSequence voteCountLabel = (surveyEnded || userVoted || post.survey.totalCompleted != 0) ? formatVoteCount(post.survey.totalCompleted) : getContext().getString(R.string.quick_poll_zero_votes);
        ViewUtils.setTextOrHide(voteCountView, voteCountLabel);
        // Rows are rebuilt after the labels on every refresh, so each holder sees the current
        // post.
        populateChoices();
    }

    public void bindPost(DsApiPost post) {
        this.post = post;
        refresh();
    }

    /**
     * Picks the plural form for voteCount and formats the same number into it.
     */
    private CharSequence formatVoteCount(int voteCount) {
        Resources resources = getContext().getResources();
        return resources.getQuantityString(R.plurals.quick_poll_votes, voteCount, voteCount);
    }

    /**
     * An inner class, so each row can read the outer post, listener, context and formatVoteCount.
     */
    private class ChoiceViewHolder {

        private QuickPollButton button;
        private LinearLayout resultContainer;
        private TextView percentView;
        private ProgressBar progressBar;
        private TextView textView;
        private TextView votesView;

        public ChoiceViewHolder(View item) {
            button = item.findViewById(R.id.quick_poll_view_original);
            resultContainer = item.findViewById(R.id.quick_poll_view_result);
            percentView = item.findViewById(R.id.quick_poll_choice_percent);
            progressBar = item.findViewById(R.id.quick_poll_choice_progress);
            textView = item.findViewById(R.id.quick_poll_choice_text);
            votesView = item.findViewById(R.id.quick_poll_choice_votes);
        }

        /**
         * Uses the theme color when the result at position carries the answered option id,
         * otherwise the divider color. An empty result list always gives the divider color.
         */
        private int getBarColor(List<DsApiSurveyAnswerResults> answers, int position, long selectedOptionId) {
            int colorResId = (answers.size() > 0 && answers.get(position).optionId == selectedOptionId) ?
                    VoiceStormApp.instance.getThemeColor() :
                    ContextCompat.getColor(getContext(), R.color.divider);
            return colorResId;
        }

        /**
         * The sum of all option counts, used as the percentage denominator.
         */
        private int sumVotes(List<DsApiSurveyAnswerResults> answers) {
            int totalVotes = 0;
            for (DsApiSurveyAnswerResults answer : answers) {
                totalVotes += answer.count;
            }
            return totalVotes;
        }

        private void onChoiceClicked(int position, View view) {
            QuickPollButton btn = (QuickPollButton) view;
            // Only a tap on an unanswered poll toggles, disables and submits. The answers list is
            // not updated here, so setClickable(false) below is what blocks further taps.
            if (post.survey.answers.size() == 0) {
                // showVotable left the button at key 3, so toggle moves it to key 2.
                btn.toggle();
                btn.setEnabled(false);
                if (listener != null) {
                    DsApiQuestionWithOptions question = post.survey.questions.get(0);
                    // The row position matches the option index used in populateChoices, so it
                    // gives the tapped option's id.
                    long selectedOption = question.options.get(position).optionId;
                    listener.submitAnswer(post.postId, post.surveyId, question.id, selectedOption);
                }
            }
            btn.setClickable(false);
        }

        private void showVotable(String text, int position) {
            button.setVisibility(VISIBLE);
            resultContainer.setVisibility(GONE);
            button.setText(text);
            button.setActiveState(true);
            // The lambda captures the row index, which the click handler uses to look up the
            // option id.
            button.setOnClickListener(v -> onChoiceClicked(position, v));
        }

        private void showAnsweredChoice(String choice, long selectedOption, long answeredOption) {
            button.setVisibility(VISIBLE);
            resultContainer.setVisibility(GONE);
            button.setActiveState(false);
            button.setText(choice);
            // The user's chosen option gets key 0 and every other option gets key 1. With no
            // answer, answeredOption is 0, so every row gets key 1 unless an option id is 0.
            button.setInactiveState(selectedOption != answeredOption);
        }

        private void showResults(int position, long answeredOption) {
            button.setVisibility(GONE);
            resultContainer.setVisibility(VISIBLE);

            // Results are looked up by survey id and post id. When none are loaded, the result
            // container is shown without being filled.
            DsApiSurveyResults results = SurveyRepository.INSTANCE.getSurveyResults(post.survey.id, post.postId);
            if (results == null || results.getQuestions() == null || results.getQuestions().isEmpty()) {
                // no results to show
                return;
            }

            List<DsApiSurveyAnswerResults> answerResults = results.getQuestions().get(0).answers;

            // For an ended poll, answeredOption is passed as 0, so no bar gets the theme color
            // unless an option id is 0.
            int barColor = getBarColor(answerResults, position, answeredOption);
            LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
            layerDrawable.findDrawableByLayerId(android.R.id.progress).setColorFilter(barColor, PorterDuff.Mode.SRC_IN);

            int totalVotes = sumVotes(answerResults);
            int myOptionVotes = 0;
            int myOptionPercent = 0;

            // Zero total votes keeps both values at 0 and avoids dividing by zero. Otherwise a
            // ratio of 0.375 gives 38 percent.
            if (totalVotes != 0) {
                myOptionVotes = answerResults.get(position).count;
                float ratio = Utilities.intRatio(myOptionVotes, totalVotes);
                myOptionPercent = Math.round(ratio * 100);
            }

            percentView.setText(getContext().getString(R.string.quick_poll_percent, myOptionPercent));
            progressBar.setProgress(myOptionPercent);

            // Text and counts are read by row index, so the results must list answers in the same
            // order as the options.
            textView.setText(answerResults.get(position).text);
            votesView.setText(formatVoteCount(myOptionVotes));
        }

        public void bind(DsApiOption option, int adapterPosition) {
            // 0 stands for no answer, and only the first answer is used.
            long selectedOption = 0;
            if (post.survey.answers.size() > 0) {
                DsApiAnswer answer = post.survey.answers.get(0);
                selectedOption = answer.optionId;
            }
            // Like refresh, this treats missing settings as a poll that never ends.
            boolean surveyEnded = hasEnded(post.survey);
            // An ended poll shows results with no highlighted bar if the flag is set, otherwise
            // the answered choice. An open poll stays votable until answered, then shows results
            // or the answered choice according to the flag.
            if (surveyEnded) {
                if (post.survey.showResultsAfterCompletion) {
                    showResults(adapterPosition, 0);
                } else {
                    showAnsweredChoice(option.text, option.optionId, selectedOption);
                }
            } else if (post.survey.answers.size() == 0) {
                showVotable(option.text, adapterPosition);
            } else if (post.survey.showResultsAfterCompletion) {
                showResults(adapterPosition, selectedOption);
            } else {
                showAnsweredChoice(option.text, option.optionId, selectedOption);
            }

        }
    }

    public void setListener(QuickPollListener l) {
        this.listener = l;
    }

    /**
     * The feed listener extends this interface; it receives the four ids needed to record one
     * vote.
     */
    public interface QuickPollListener {
        void submitAnswer(String postId, long surveyId, long questionId, long optionId);
    }
}
