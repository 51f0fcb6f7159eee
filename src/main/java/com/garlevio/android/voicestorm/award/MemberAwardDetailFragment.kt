/*
 * Shows one award for one member. onCreate reads the user id and award index from the arguments,
 * and onCreateView inflates the binding and asks AwardViewModel for that award. bindAward then
 * fills the text views, each through ViewUtils.setTextOrHide. Which texts are set depends on
 * whether the award is granted, whether it has a reset date, and its display type. Engagement
 * awards are handed to bindRequirements for progress counts. The view model is fetched in both
 * onCreate and onActivityCreated, and onCreateView relies on the one from onCreate.
 */
package com.garlevio.android.voicestorm.award

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dsapi.v1.type.DsApiEnums.AwardDisplayTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.WorkflowTriggerEnum
import com.garlevio.dsapi.v1.type.DsApiUserAward
import com.intel.sharehub.R
import app.databinding.MemberAwardBinding
import app.util.DateUtils
import app.util.ViewUtils

class MemberAwardDetailFragment : HelperFragment() {
    private lateinit var viewModel: AwardViewModel
    private lateinit var binding: MemberAwardBinding

    /**
     * The -1 defaults hold only until onCreate reads the arguments. Bundle.getLong and getInt
     * return 0, not -1, when a key is absent.
     */
    private var userId: Long = -1L
    private var awardIndex: Int = -1

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProviders returns the existing instance scoped to this fragment, so this call
        // does not replace the view model's state.
        viewModel = ViewModelProviders.of(this).get(AwardViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before onCreateView, which calls getUserAward on it.
        viewModel = ViewModelProviders.of(this).get(AwardViewModel::class.java)
        userId = safeArguments.getLong("com.garlevio.android.voicestorm.UserId")
        awardIndex = safeArguments.getInt("com.garlevio.android.voicestorm.MemberAwardIndex")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MemberAwardBinding.inflate(inflater, container, false)
        // The award is read once, synchronously, when the view is created. A null result leaves
        // every view as the layout defines it.
        bindAward(viewModel.getUserAward(userId, awardIndex))
        return binding.root
    }

    private fun bindAward(award: DsApiUserAward?) {
        if (award == null) return
        binding.awardIcon.userAwardResponse = award
        ViewUtils.setTextOrHide(binding.categoryText, award.title)
        ViewUtils.setTextOrHide(binding.titleText, award.description)
        // For a granted award, the subtitle shows a count only when there is more than one grant.
        // For example, grantedCount 3 formats award_earned_count with 3, while a count of 1 passes
        // null.
        if (award.granted) {
            ViewUtils.setTextOrHide(
                binding.subtitleText,
                if (award.grantedCount > 1) resources.getString(
                    R.string.award_earned_count,
                    award.grantedCount
                ) else null
            )
            // Repeated grants show the most-recent date text, and a single grant shows the plain
            // awarded date. Both branches assume grantedDate is set for a granted award, because
            // !! throws otherwise.
            if (award.grantedCount > 1) {
                ViewUtils.setTextOrHide(
                    binding.descriptionText,
                    resources.getString(
                        R.string.most_recent_awarded_date,
                        DateUtils.formatDate(award.grantedDate!!)
                    )
                )
            } else {
                ViewUtils.setTextOrHide(
                    binding.descriptionText,
                    resources.getString(
                        R.string.awarded_date,
                        DateUtils.formatDate(award.grantedDate!!)
                    )
                )
            }
        } else {
            ViewUtils.setTextOrHide(
                binding.subtitleText,
                resources.getString(R.string.award_not_granted)
            )
        }
        // Without a reset date, nameText is left as it is rather than being passed to
        // setTextOrHide.
        if (award.resetDate != null) {
            ViewUtils.setTextOrHide(
                binding.nameText,
                resources.getString(
                    R.string.award_reset_date,
                    DateUtils.formatDate(award.resetDate!!)
                )
            )
        }
        when (award.getAwardType()) {
            AwardDisplayTypeEnum.Milestone -> {
                // Every matching requirement writes the same pointsText. If there are several
                // birthday or anniversary entries, the last one in the list is what remains.
                award.requirements?.forEach {
                    when (it.getType()) {
                        WorkflowTriggerEnum.Birthday -> ViewUtils.setTextOrHide(
                            binding.pointsText,
                            resources.getString(R.string.milestone_award_birthday)
                        )
                        WorkflowTriggerEnum.WorkAnniversary -> ViewUtils.setTextOrHide(
                            binding.pointsText,
                            resources.getString(R.string.milestone_award_work_anniversary)
                        )
                        else -> {
                        }
                    }
                }
            }
            AwardDisplayTypeEnum.Manual -> {
                ViewUtils.setTextOrHide(
                    binding.pointsText,
                    resources.getString(R.string.manual_award_text)
                )
            }
            AwardDisplayTypeEnum.Engagement -> {
                bindRequirements(award)
            }
            else -> {
            }
        }
    }

    private fun bindRequirements(award: DsApiUserAward) {
        // The time-frame line and the stats are written only when there is at least one
        // requirement. A null or empty list leaves these views untouched.
        if (!award.requirements.isNullOrEmpty()) {
            ViewUtils.setTextOrHide(
                binding.pointsText,
                resources.getString(R.string.award_time_frame, award.timeFrame)
            )
            // Each trigger type has its own view: comments go to dateText, shares to dayText and
            // likes to monthText. currentValue and requirementValue are the format arguments, e.g.
            // 2 and 5. A repeated type overwrites the earlier entry's text.
            award.requirements?.forEach {
                when (it.getType()) {
                    WorkflowTriggerEnum.ArticleComment -> ViewUtils.setTextOrHide(
                        binding.dateText,
                        resources.getString(
                            R.string.award_stats_comments,
                            it.currentValue,
                            it.requirementValue
                        )
                    )
                    WorkflowTriggerEnum.ArticleShare -> ViewUtils.setTextOrHide(
                        binding.dayText,
                        resources.getString(
                            R.string.award_stats_shares,
                            it.currentValue,
                            it.requirementValue
                        )
                    )
                    WorkflowTriggerEnum.ArticleLike -> ViewUtils.setTextOrHide(
                        binding.monthText,
                        resources.getString(
                            R.string.award_stats_like,
                            it.currentValue,
                            it.requirementValue
                        )
                    )
                    else -> {
                    }
                }
            }

        }
    }

    companion object {
        /**
         * The activity uses this tag when it adds the fragment to its container.
         */
        private val fragmentTag: String = MemberAwardDetailFragment::class.java.simpleName + ".FRAGMENT_TAG"
        fun newInstance() = MemberAwardDetailFragment()

        val tag: String
            get() = fragmentTag
    }
}
