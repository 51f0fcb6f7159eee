/*
 * Binds one leaderboard row. Six setters each store a value, set their own bit in dirtyFlags and
 * request a rebind. executeBindings then takes and clears the flags and updates only the views
 * whose inputs changed, while bit 0x40 from invalidateAll forces every branch. The user sets the
 * row's visibility and its rank, name and points text; the user and view model together choose the
 * avatar images; points and rank become colors; progress and rating size the avatar and scale the
 * row. Nothing is observed, since localFieldCount is 0 and onFieldChange returns false, so data
 * arrives only through the setters.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.leaderboard.LeaderboardViewModel;
import app.ui.BindingAdapters;

import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

import java.util.Map;

public class LeaderboardUserBinding extends LeaderboardHeaderRankingBinding {

	@Nullable
	private static final IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds = null;
	@NonNull
	private final LinearLayout rootLayout;
	@NonNull
	private final ImageView avatarImage;
	@NonNull
	private final DsTextView rankText;
	@NonNull
	private final DsTextView nameText;
	@NonNull
	private final DsTextView pointsText;
	/**
	 * Bit map: 0x1 rank, 0x2 progress, 0x4 user, 0x8 points, 0x10 rating, 0x20 view model and 0x40
	 * full invalidation. The constructor's invalidateAll replaces the -1 start value with 0x40.
	 */
	private long dirtyFlags = -1;

	public LeaderboardUserBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// mapBindings collects the five tagged views into an array indexed 0 to 4, which the
		// private constructor casts in order to the root layout, avatar, rank, name and points
		// views.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
	}

	private LeaderboardUserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0);
		this.rootLayout = (LinearLayout) bindings[0];
		// Each view's tag is cleared once mapBindings has used it to find that view.
		this.rootLayout.setTag(null);
		this.avatarImage = (ImageView) bindings[1];
		this.avatarImage.setTag(null);
		this.rankText = (DsTextView) bindings[2];
		this.rankText.setTag(null);
		this.nameText = (DsTextView) bindings[3];
		this.nameText.setTag(null);
		this.pointsText = (DsTextView) bindings[4];
		this.pointsText.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// This assigns rather than ORs, so pending per-variable bits are dropped. That loses
			// nothing, because every mask executeBindings tests includes 0x40.
			dirtyFlags = 0x40L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		// Each known id calls the setter that notifies with the same id, after a cast to that
		// setter's type. A wrong type throws ClassCastException, and a null for the two float
		// setters fails on unboxing. An unknown id returns false.
		if (6 == variableId) {
			// Id 80 here selects the view model, matching the id setViewModel passes to
			// notifyPropertyChanged.
			setRank((java.lang.Integer) variable);
		} else if (31 == variableId) {
			setProgress((java.lang.Float) variable);
		} else if (75 == variableId) {
			setUser((com.garlevio.dsapi.v1.type.DsApiLeaderboardUser) variable);
		} else if (73 == variableId) {
			setPoints((java.lang.Integer) variable);
		} else if (82 == variableId) {
			setRating((java.lang.Float) variable);
		} else if (80 == variableId) {
			setViewModel((app.leaderboard.LeaderboardViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setRank(@Nullable Integer Rank) {
		// Like the other setters, this marks its bit under the same lock executeBindings takes, so
		// several setter calls can be merged into one binding pass.
		this.mRankValue = Rank;
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(6);
		super.requestRebind();
	}

	@Override
	public void setProgress(float Progress) {
		this.mProgressValue = Progress;
		synchronized (this) {
			dirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(31);
		super.requestRebind();
	}

	@Override
	public void setUser(@Nullable DsApiLeaderboardUser User) {
		this.mUser = User;
		synchronized (this) {
			dirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(75);
		super.requestRebind();
	}

	@Override
	public void setPoints(@Nullable Integer Points) {
		this.mPointsValue = Points;
		synchronized (this) {
			dirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(73);
		super.requestRebind();
	}

	@Override
	public void setRating(float Rating) {
		this.mRatingValue = Rating;
		synchronized (this) {
			dirtyFlags |= 0x10L;
		}
		notifyPropertyChanged(82);
		super.requestRebind();
	}

	public void setViewModel(@Nullable LeaderboardViewModel ViewModel) {
		// The view model is kept in mRankTarget, which executeBindings reads back as viewModel to
		// get the avatar images.
		this.mRankTarget = ViewModel;
		synchronized (this) {
			dirtyFlags |= 0x20L;
		}
		notifyPropertyChanged(80);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			// The flags are copied and cleared under the lock, so a setter that runs while views
			// are updating marks bits for the next pass instead of losing them.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		java.lang.Integer rank = this.mRankValue;
		float progress = this.mProgressValue;
		com.garlevio.dsapi.v1.type.DsApiLeaderboardUser user = this.mUser;
		java.lang.Integer points = this.mPointsValue;
		float rating = this.mRatingValue;
		app.leaderboard.LeaderboardViewModel viewModel = this.mRankTarget;

		long dirtyFlagsOrRank = dirtyFlags & 0x41L;
		boolean rankNull;
		if (dirtyFlagsOrRank != 0) {
			rankNull = rank == null;
			if (dirtyFlagsOrRank != 0) {
				if (rankNull) {
					// Bits from 0x80 upward, here and in the points check below, are set only in
					// the local copy to record the branch taken. The stored flags never hold them.
					dirtyFlags |= 0x4000L;
				} else {
					dirtyFlags |= 0x2000L;
				}
			}
		} else {
			rankNull = false;
		}

		java.lang.String userDsApiUserDisplayName;
		java.lang.String rankTextString;
		long userDsApiUserId;
		java.lang.String pointsString;
		boolean userNull;
		Map viewModelUserProfileImages;
		// This block runs when the user, the view model or everything changed, because the avatar
		// depends on both. The texts are derived only when the user bit or 0x40 is set.
		if ((dirtyFlags & 0x64L) != 0) {
			DsApiUser user1;
			if (user != null) {
				user1 = user.user;
			} else {
				user1 = null;
			}
			if (viewModel != null) {
				viewModelUserProfileImages = viewModel.getUserProfileImages(user);
			} else {
				viewModelUserProfileImages = null;
			}
			long dirtyFlagsOrUser = dirtyFlags & 0x44L;
			userDsApiUserDisplayName = dirtyFlagsOrUser != 0 && user1 != null ? user1.displayName : null;
			if (user1 != null) {
				userDsApiUserId = user1.id;
			} else {
				userDsApiUserId = 0L;
			}
			if (dirtyFlagsOrUser != 0) {
				long userPoints;
				long userRank;
				if (user != null) {
					userPoints = user.points;
					userRank = user.rank;
				} else {
					userPoints = 0L;
					userRank = 0L;
				}
				// A null user gives points "0", the rank format filled with 0, and userNull true,
				// which is passed to setInvisible for the root layout. For example, a user with
				// 120 points and rank 3 gives "120" and the format applied to 3.
				userNull = user == null;
				pointsString = Long.toString(userPoints);
				rankTextString = rankText.getResources().getString(R.string.leaderboard_rank_format, Long.valueOf(userRank));
			} else {
				userNull = false;
				pointsString = null;
				rankTextString = null;
			}
		} else {
			userNull = false;
			pointsString = null;
			rankTextString = null;
			userDsApiUserDisplayName = null;
			viewModelUserProfileImages = null;
			userDsApiUserId = 0L;
		}

		long dirtyFlagsOrPoints = dirtyFlags & 0x48L;
		boolean pointsNull;
		if (dirtyFlagsOrPoints != 0) {
			pointsNull = points == null;
			if (dirtyFlagsOrPoints != 0) {
				if (pointsNull) {
					dirtyFlags |= 0x100L | 0x400L | 0x1000L;
				} else {
					dirtyFlags |= 0x80L | 0x200L | 0x800L;
				}
			}
		} else {
			pointsNull = false;
		}
		long dirtyFlagsOrRating = dirtyFlags & 0x50L;
		long dirtyFlagsOrPointsColor = dirtyFlags & 0x48L;
		int rankTextColor;
		int nameTextColor;
		int pointsTextColor;
		if (dirtyFlagsOrPointsColor != 0) {
			// When points is set, its int value is used directly as the color of all three texts.
			// When points is null, each text falls back to the primary_text_light resource color.
			rankTextColor = pointsNull ? ViewDataBinding.getColorFromResource(rankText, R.color.primary_text_light) : points.intValue();
			nameTextColor = pointsNull ? ViewDataBinding.getColorFromResource(nameText, R.color.primary_text_light) : points.intValue();
			if (pointsNull) {
				pointsTextColor = ViewDataBinding.getColorFromResource(pointsText, R.color.primary_text_light);
			} else {
				pointsTextColor = points;
			}
		} else {
			pointsTextColor = 0;
			nameTextColor = 0;
			rankTextColor = 0;
		}

		long dirtyFlagsOrBackground = dirtyFlags & 0x41L;
		int backgroundColor;
		if (dirtyFlagsOrBackground != 0) {
			if (rankNull) {
				backgroundColor = ViewDataBinding.getColorFromResource(rootLayout, R.color.primary_app_bar_bg_light);
			} else {
				// A non-null rank is unboxed and used as the background color. A null rank uses
				// the primary_app_bar_bg_light resource color.
				backgroundColor = rank;
			}
		} else {
			backgroundColor = 0;
		}

		if ((dirtyFlags & 0x44L) != 0) {
			BindingAdapters.setInvisible(this.rootLayout, userNull);
			TextViewBindingAdapter.setText(this.rankText, rankTextString);
			TextViewBindingAdapter.setText(this.nameText, userDsApiUserDisplayName);
			TextViewBindingAdapter.setText(this.pointsText, pointsString);
		}
		// View.setBackground exists only from API 16, so older platforms keep their existing
		// background.
		if (dirtyFlagsOrBackground != 0 && ViewDataBinding.getBuildSdkInt() >= 16) {
			this.rootLayout.setBackground(Converters.convertColorToDrawable(backgroundColor));
		}
		if (dirtyFlagsOrRating != 0) {
			BindingAdapters.scaleWithParent(this.rootLayout, rating, true);
		}
		if ((dirtyFlags & 0x42L) != 0) {
			BindingAdapters.setSquareSize(this.avatarImage, progress);
		}
		if ((dirtyFlags & 0x64L) != 0) {
			// The loader receives the profile-image map, which is null without a view model, and
			// the user's id, which is 0 without a user.
			BindingAdapters.loadPostImage(this.avatarImage, viewModelUserProfileImages, "drawable/ic_user", null, userDsApiUserId, false, "circle", 0);
		}
		if (dirtyFlagsOrPointsColor != 0) {
			this.rankText.setTextColor(rankTextColor);
			this.nameText.setTextColor(nameTextColor);
			this.pointsText.setTextColor(pointsTextColor);
		}
	}
}
