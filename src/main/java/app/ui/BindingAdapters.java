package app.ui;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Size;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import app.image.BackgroundColorTransformation;
import app.image.ProviderTransform;
import app.image.ProviderTransforms;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.intel.sharehub.R;

import app.util.Utilities;
import app.util.ViewUtils;

import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;
import java.util.Map;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;

/**
 * Static image and layout binding helpers.
 */
public abstract class BindingAdapters {
	private static void addDivider(RecyclerView listView, int spacing, int color)
	{
		int colorTint = ContextCompat.getColor(listView.getContext(), color);
		listView.addItemDecoration(new SpacingItemDecoration(spacing, colorTint));
	}

	private static final int dividerHeight = Utilities.dpToPx(VoiceStormApp.instance, 1);

	public static void loadWithSpinner(ImageView iv, String imageUrl)
	{
		CircularProgressDrawable spinner = new CircularProgressDrawable(iv.getContext());
		spinner.setStrokeWidth(5.0f);
		spinner.setCenterRadius(30.0f);
		spinner.setTint(Color.LTGRAY);
		spinner.start();
		Glide.with(iv.getContext()).load(imageUrl).placeholder(spinner).into(iv);
	}

	/**
	* Pick an image from a set of them for the view's width and set the view's height to match.
	*/
	@Nullable
	private static String pickImageUrl(Context ctx, @NonNull ImageView imageView, @NonNull Map<String, DsApiImageInfo> images) {
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		int viewWidth = imageView.getWidth();
		if(viewWidth <= 0) {
			viewWidth = lp.width;
			if(viewWidth <= 0) viewWidth = Utilities.getRealDisplayMetrics(ctx).widthPixels;
		}
		DsApiImageInfo imageInfo = DsApiUtilities.pickBestImage(images, viewWidth);
		if (imageInfo != null)
		{
			Size imageSize = scaledSize(imageInfo.width, imageInfo.height, viewWidth, Utilities.dpToPx(ctx, 300));
			lp.height = imageSize.getHeight();
			return imageInfo.url;
		}
		return null;
	}

	/**
	* Get the resource id named by a "type/name" string.
	*/
	static int resolveResourceId(Context context, String resolveResourceIdString) {
		if (!TextUtils.isEmpty(resolveResourceIdString)) {
			String[] parts = resolveResourceIdString.split("/");
			int resId = context.getResources().getIdentifier(parts[1], parts[0], context.getPackageName());
			if (resId > 0) {
				return resId;
			}
		}

		return 0;
	}

	/**
	* Compute scaled size of a source drawn at a given width
	*/
	@NonNull
	private static Size scaledSize(int outWidth, int outHeight, int viewWidth, int maxHeight) {
		float widthRatio = Utilities.intRatio(viewWidth, outWidth);
		float heightRatio = Utilities.intRatio(maxHeight, outHeight);

		float scale = (heightRatio * 1.05 < widthRatio) ? heightRatio : widthRatio;
		int scaledWidth = Math.round(outWidth * scale);
		int scaledHeight = Math.round(outHeight * scale);
		return new Size(scaledWidth, scaledHeight);
	}

	/**
	* Load an avatar for a channel
	*/
	private static void loadChannelAvatar(Context context, ImageView iv, DsApiUserChannel channel, boolean showErrorAvatar) {
		RequestBuilder<Drawable> requestBuilder = Glide
				.with(context)
				.asDrawable();

		final boolean isError = channel.getStatus() == DsApiEnums.UserChannelStatusEnum.AuthRequired;

		if(isError && showErrorAvatar) requestBuilder = requestBuilder.load(R.drawable.channel_error);
		else {
			DsApiImageInfo imageInfo = DsApiUtilities.pickBestImage(channel.profilePictureImages, iv.getWidth());
			requestBuilder = requestBuilder.load((imageInfo != null) ? imageInfo.url : null);
		}
		ProviderTransform transform = ProviderTransforms.create(channel.provider, !isError);

		requestBuilder = requestBuilder.error(
				Glide
				.with(context)
				.load(R.drawable.ic_user)
				.transform(new BackgroundColorTransformation(Utilities.getAvatarColor(context, channel.userId)), new CircleCrop(), transform));
		requestBuilder.transform(new CircleCrop(), transform).into(iv);
	}

	/**
	* Load an image with fallback to a fixed resource if loading failed.
	*/
	private static void loadImageWithResource(Context context, @Nullable ImageView iv, @Nullable String url, String resolveResourceIdString, ImageLoadCallback callback, long uiColor, boolean clipCircle, String staticImage, int fallbackAvatar) {
		if (context == null && iv == null)
			return;
		if(iv != null) context = iv.getContext();
		int resId = resolveResourceId(iv != null ? iv.getContext() : context, resolveResourceIdString);
		loadImageInto(context, iv, url, resId, callback, uiColor, "circle".equals(staticImage) ? true : clipCircle, fallbackAvatar);
	}

	/** Load a channel image.
	 *
	 * @param iv ImageView
	 * @param channel DsApiUserChannel
	 * @param showErrorBadge Show an error if channel has errors.
	 */
	public static void loadChannelImage(@NonNull ImageView iv, @NonNull DsApiUserChannel channel, boolean showErrorBadge) {
		if (channel == null)
			throw new IllegalArgumentException("No DsApiUserChannel");
		if (iv == null) {
			throw new IllegalArgumentException("No ImageView");
		}
		Context context = iv.getContext();

		if (context == null) {
			throw new IllegalArgumentException("ImageView not attached");
		}
		loadChannelAvatar(context, iv, channel, showErrorBadge);
	}

	/**
	* Load an image into an ImageView; the request is only built if iv is null.
	*/
	private static void loadImageInto(Context context, @Nullable ImageView iv, @Nullable String url, int resId, ImageLoadCallback callback, long uiColor, boolean clipCircle, int fallbackAvatar) {
		RequestBuilder<Drawable> requestBuilder = Glide
				.with(context)
				.asDrawable();
		if (fallbackAvatar > 0) {
			requestBuilder = requestBuilder.load(url).error(fallbackAvatar);
		} else {
			requestBuilder = requestBuilder.load(url);
		}

		if (resId == 0 && 0L < uiColor) {
			resId = R.drawable.ic_user;
		}

		if (resId > 0) {
			BackgroundColorTransformation colorTransformation = new BackgroundColorTransformation(Utilities.getAvatarColor(context, uiColor));
			requestBuilder = requestBuilder.error(Glide.with(context)
					.load(resId)
					.transform(colorTransformation, new CircleCrop()));
		}

		if(clipCircle) requestBuilder = requestBuilder.circleCrop();

		if (callback != null) {
			requestBuilder = requestBuilder.listener(new RequestListener() {
				WeakReference callbackRef = new WeakReference(callback);

				private void notifyCallback(boolean success) {
					ImageLoadCallback callback = (ImageLoadCallback)this.callbackRef.get();
					if (callback != null) {
						callback.onLoaded(success);
					}

				}

				public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
					this.notifyCallback(true);
					return false;
				}

				@Override
				public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
					this.notifyCallback(false);
					return false;
				}

				@Override
				public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
					return onResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
				}
			});
		}

		if (iv != null) {
			requestBuilder.into(iv);
		}
	}

	/**
	 * Set both width and height of a view to the same size.
	 * @param view The View to set.
	 * @param size The size in pixels.
	 */
	public static void setSquareSize(ImageView view, float size) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height = lp.width = (int) size;
	}

	/** Load an image for a post.
	 *
	 * @param iv ImageView
	 * @param images Map from width to image info
	 */
	public static void loadPostImage(@NonNull ImageView iv, @Nullable Map<String, DsApiImageInfo> images, String resolveResourceId, ImageLoadCallback imageLoadCallback, long uiColor, boolean staticImage, String createStaticImage, int fallback) {
		String url = pickImageUrl(iv.getContext(), iv, images);
		loadImageWithResource(iv.getContext(), iv, url, resolveResourceId, imageLoadCallback, uiColor, false, createStaticImage, fallback);
	}

	@FunctionalInterface
	public interface ImageLoadCallback {
		void onLoaded(boolean success);
	}

	/** Expand an image's touch area.
	 *
	 * @param view View to expand
	 * @param padding padding in dp
	 */
	public static void expandTouchArea(View view, float padding) {
		ViewParent vp = view.getParent();
		if (!(vp instanceof View))
			return;
		Rect r = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		int dp = -Utilities.dpToPx(view.getContext(), padding);
		r.inset(dp, dp);
		View pv = (View) vp;
		r.left = Math.max(r.left, 0);
		r.top = Math.max(r.top, 0);
		r.right = Math.min(r.right, pv.getWidth());
		r.bottom = Math.min(r.bottom, pv.getHeight());
		pv.setTouchDelegate(new TouchDelegate(r, view));
	}

	/** Enable auto sizing of a view to track the size of its parent.
	 *
	 * @param view View to size; its parent must be a ViewGroup
	 * @param scale Scale the view's width relative to its parent
	 * @param useX Only change the width if true, also scale the height if false.
	 */
	public static void scaleWithParent(final View view, final float scale, final boolean useX) {
		final ViewGroup parent = (ViewGroup) view.getParent();
		parent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(@NonNull View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				int pw = Math.round((right - left - v.getPaddingLeft() - v.getPaddingRight()) * scale);
				final ViewGroup.LayoutParams lp = view.getLayoutParams();
				if(lp.width != pw) {
					if(!useX) lp.height = (int)(lp.height * (pw / (float)lp.width));
					lp.width = pw;
					view.setLayoutParams(lp);
				}
			}
		});
	}

	public static void setFocusListener(View view, View.OnFocusChangeListener listener) {
		view.setOnFocusChangeListener(listener);
	}

	/** Apply the theme color.
	 *
	 * @param textView to apply color to
	 * @param dark Apply the color if true. Ignore if false.
	 */
	public static void applyAccentColor(TextView textView, boolean dark) {
		if(dark) {
			textView.setTextColor(VoiceStormApp.instance.getThemeColor());
		}
	}

	/**
	 * Conditionally add a divider to a RecyclerView.
	 * @param listView The RecyclerView.
	 * @param showDividers Whether to show the dividers.
	 */
	public static void setDividerVisible(RecyclerView listView, boolean showDividers) {
		if(showDividers) {
			BindingAdapters.addDivider(listView, dividerHeight, R.color.divider);
		}
	}

	/** Load a channel image.
	 *
	 * @param iv ImageView
	 * @param channel DsApiUserChannel
	 * @see BindingAdapters#loadChannelImage
	 */
	public static void loadAvatar(@NonNull ImageView iv, @NonNull DsApiUserChannel channel) {
		loadChannelImage(iv, channel, true);
	}

	/** Load an image either from a URL or a fallback resource.
	 *
	 * @param iv ImageView
	 * @param url image URL
	 * @param resolveResourceId resource name id as {type}/{name} e.g. string/app_name
	 * @param callback LoadImageCallback
	 * @param uiColor Number used for the avatar color fallback
	 * @param clipCircle Crop the image to a circle.
	 * @param staticImage "circle" to crop the image to a circle
	 * @param fallback Fallback drawable resource id
	 */
	public static void loadImageWithFallback(ImageView iv, @Nullable String url, @Nullable String resolveResourceId, @Nullable ImageLoadCallback callback, long uiColor, boolean clipCircle, String staticImage, int fallback) {
		loadImageWithResource(iv.getContext(), iv, url, resolveResourceId, callback, uiColor, clipCircle, staticImage, fallback);
	}

	/** Toggle visibility of a component. Keeps the component's space.
	 *
	 * @param component View to hide.
	 * @param invisible Set to View.INVISIBLE if true, View.Visible if false.
	 */
	public static void setInvisible(View component, boolean invisible) {
		component.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
	}

	/** Toggle visibility of a component. This will vanish the space when hidden.
	 *
	 * @param component View
	 * @param visible View.Visible if true, View.GONE if false.
	 */
	public static void setVisible(View component, boolean visible) {
		component.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** Conditionally toggle visibility of view if map is not null or empty.
	 *
	 * @param view View to control conditionally.
	 * @param map Map or null.
	 */
	public static void setVisibleIfNotEmpty(View view, @Nullable Map<?, ?> map) {
		setVisible(view, map != null && !map.isEmpty());
	}

	/** Conditionally hide text if empty.
	 *
	 * @param component View
	 * @param text Text to check.
	 */
	public static  void setTextOrHide(TextView component, CharSequence text) {
		setVisible(component, !TextUtils.isEmpty(text));
	}

	/** Conditionally set a TextView.OnEditorActionListener if not null.
	 *
	 * @param textView TextView to adjust.
	 * @param listener OnEditorActionListener or null.
	 */
	public static void setEditorActionListener(TextView textView, TextView.OnEditorActionListener listener) {
		if(listener != null) textView.setOnEditorActionListener(listener);
	}

	/** Tint an ImageView.
	 *
	 * @param tintColor Color as int or null to clear tint.
	 */
	public static void setIconTint(ImageView imageView, @Nullable Integer tintColor) {
		ViewUtils.tintImageView(imageView, tintColor != null ? tintColor : 0);
	}
}
