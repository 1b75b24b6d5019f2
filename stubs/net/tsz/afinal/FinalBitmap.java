// Stand-in for afinal's image loader (outside code no registry serves): hands on to Universal
// Image Loader, which the application has initialised.
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FinalBitmap {
	private final DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true);

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	/** Universal Image Loader keeps its own thread pool. */
	public FinalBitmap configBitmapLoadThreadSize(int size) {
		return this;
	}

	public FinalBitmap configLoadingImage(int resId) {
		options.showImageOnLoading(resId);
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		options.showImageOnFail(resId);
		return this;
	}

	public void display(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView, options.build());
	}
}
