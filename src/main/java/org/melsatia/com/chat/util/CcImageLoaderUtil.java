/*
 * Wraps Universal Image Loader behind one shared static instance, so activities and fragments load
 * network, file and asset images the same way. The first getIns call stores the context and builds
 * the instance. Its constructor sets up the global ImageLoader with 10 threads, a weak memory
 * cache and an unlimited disk cache in the app cache directory. Every call rebuilds the display
 * options around the current placeholder. The display methods set that placeholder, add a scheme
 * prefix where needed and pass the work to the loader, with a listener that fades in a URI only
 * the first time it appears.
 */
package org.melsatia.com.chat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片加载的工具类(Fragment ,activity 使用同一个)，图片加载使用的是imageloader框架
 */
public class CcImageLoaderUtil {
	final static int image_default = 0;
	final static int image_empty = 0;
	final static int image_error = 0;
	/**
	 * Placeholder resource read by both option sets. It is static, so a placeholder set by one
	 * caller carries into the next display from any caller.
	 */
	static int image_load;
	public ImageLoader imageLoader;
	DisplayImageOptions options;
	DisplayImageOptions options2;
	/**
	 * Overwritten on every getIns call; the constructor reads it to find the cache directory and
	 * build the loader config.
	 */
	static Context context;
	static CcImageLoaderUtil ccImageLoaderUtil;

	public static CcImageLoaderUtil getIns(Context context) {
		return getIns(context, 0);
	}

	public static CcImageLoaderUtil getIns(Context context, int image_load) {
		// The context must be assigned before construction, because on the first call the static
		// field is still null and the constructor reads it.
		CcImageLoaderUtil.context = context;
		// Only the first call constructs the instance. The options read the static image_load
		// assigned on the next line, not the constructor argument.
		if (ccImageLoaderUtil == null) {
			ccImageLoaderUtil = new CcImageLoaderUtil(image_load);
		}
		CcImageLoaderUtil.image_load = image_load;
		// Both option sets are rebuilt on each call, so they pick up the image_load just assigned.
		ccImageLoaderUtil.initOption();
		ccImageLoaderUtil.initOption2();
		return ccImageLoaderUtil;
	}

	public void setDefaultImage(int default_image) {
		CcImageLoaderUtil.image_load = default_image;
		// 设置图片状态
		ccImageLoaderUtil.initOption();
		ccImageLoaderUtil.initOption2();
	}

	private void initOption() {
		// 设置图片状态
		options = new DisplayImageOptions.Builder().showStubImage(image_load) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(image_load) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(image_load) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.imageScaleType(ImageScaleType.EXACTLY)//
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build();
	}
	/**
	 * Same settings as options; of the methods shown, only the int-varargs displayLocPath uses it.
	 */
	private void initOption2() {
		// 设置图片状态
		options2 = new DisplayImageOptions.Builder().showStubImage(image_load) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(image_load) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(image_load) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.imageScaleType(ImageScaleType.EXACTLY)//
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build();
	}

	/**
	 * Leaves imageLoader null, so only the int constructor gives an instance whose display methods
	 * have a loader.
	 */
	public CcImageLoaderUtil() {
		
	}

	public CcImageLoaderUtil(int image_load) {
		imageLoader = ImageLoader.getInstance();
		// The true argument asks for external storage when it is available, with internal cache
		// storage as the fallback.
		File cacheDir = StorageUtils.getCacheDirectory(context, true);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(10)
				/* 线程池内加载的数量 */.threadPriority(Thread.NORM_PRIORITY - 1)
				.memoryCache(new WeakMemoryCache())
				.diskCache(
						new UnlimitedDiskCache(cacheDir))
				// 自定义缓存路径
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())//
				.build();

		imageLoader.init(config);
	}

	/**
	 * 显示一般的网络图片
	 * 
	 * @param id
	 * 
	 * @param view
	 * 
	 */
	public void display(String path, ImageView view, int... id) {
		// With no id the placeholder resets to 0, so a default set by an earlier call never
		// carries into a plain network display.
		if (id.length > 0) {
			setDefaultImage(id[0]);
		} else
			setDefaultImage(0);
		AnimateFirstDisplayListener listener = new AnimateFirstDisplayListener();
		imageLoader.displayImage(path, view, options, listener);
	}

	public void displayLocPath(String path, ImageView view, int... id) {
		// Unlike display, a call without an id keeps whatever placeholder is currently set.
		if (id.length > 0) {
			setDefaultImage(id[0]);
		}
		AnimateFirstDisplayListener listener = new AnimateFirstDisplayListener();
		imageLoader.displayImage("file://" + path, view, options2, listener);
	}

	/**
	 * 显示本地的assets图片
	 * 
	 * @param id
	 * 
	 * @param view
	 * 
	 */
	public void displayAssetPath(String path, ImageView view, int... id) {
		if (id.length > 0) {
			setDefaultImage(id[0]);
		}
		AnimateFirstDisplayListener listener = new AnimateFirstDisplayListener();
		imageLoader.displayImage("assets:/" + path, view, options, listener);
	}

	/**
	 * show local image with default options
	 * 
	 * @param path
	 * @param v
	 * @param li
	 */
	public void displayLocPath(String path, ImageView v,
			SimpleImageLoadingListener li) {
		// Scheme.FILE.wrap adds the file scheme. This overload keeps the current placeholder and
		// uses the caller's listener, so there is no fade-in.
		imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(path), v,
				options, li);
	}

	/**
	 * show internet image with default options
	 * 
	 * @param p
	 * @param v
	 * @param li
	 */
	public void display(String p, ImageView v, SimpleImageLoadingListener li) {
		imageLoader.displayImage(p, v, options, li);
	}

	/**
	 * Fades in an image the first time its URI finishes loading; the record is static, so it is
	 * shared across all loads.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Synchronized because completion callbacks can arrive from different loads. Nothing
		 * removes entries, so the list grows by one per distinct URI shown.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap is skipped without recording the URI, so a later successful load of
			// that URI still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// 是否第一次显示
					FadeInBitmapDisplayer.animate(imageView, 500);
					// 使用动画
					displayedImages.add(imageUri);
					// 将图片uri添加到集合中
				}
			}
		}
	}
}
