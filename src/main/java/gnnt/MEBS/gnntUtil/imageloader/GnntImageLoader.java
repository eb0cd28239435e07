/*
 * Loads images into ImageViews on a fixed-size thread pool, with a memory cache and an optional
 * disk cache. displayImage shows a cached bitmap at once, or a placeholder, and starts a task for
 * a URL that is not already loading; later views for that URL join the running task. Each task
 * reads the disk file, or downloads and downsamples the image. It stores the result in memory (and
 * on disk if enabled), then posts to the main thread to set it on live views whose tag still
 * equals the URL. init must run on the main thread before any display call. destroy drops the
 * singleton, so the next instance needs init again.
 */
package gnnt.MEBS.gnntUtil.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GnntImageLoader {
	private static final String TAG = "DownloaderThread";
	
	// 线程池相关变量
	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	/**
	 * Core and maximum sizes are equal, so the pool is fixed: with 4 processors it runs 5 threads,
	 * and the 2-second keep-alive never applies because no thread exceeds the core size.
	 */
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	private static final int MAXIMUM_POOL_SIZE = CPU_COUNT + 1;
	private static final int KEEP_ALIVE_TIME = 2;

	// 阻塞队列相关变量
	private static final int MAX_TASK_COUNT = 1000;
	/**
	 * Bounded to MAX_TASK_COUNT; once 1000 tasks wait and every thread is busy, execute throws and
	 * displayImage drops that task.
	 */
	private BlockingQueue<Runnable> mBlockingDeque;
	
	// 线程池执行器
	private ThreadPoolExecutor mThreadPoolExecutor;
	
	// 保存任务的列表
	private Map<String, ImageDownloaderTask<ImageView>> mLoadMap;

	// 图片内存缓存
	private BitmapCache mCacheMap;
	/**
	 * One twelfth of the heap limit, handed to BitmapCache as its size; a 192 MB heap limit gives
	 * 16 MB.
	 */
	private static final int MAX_MEMORY_SIZE = (int) (Runtime.getRuntime().maxMemory() / 12);
	
	// 文件缓存锁
	private final Object mDiskCacheLock = new Object();
	
	// 主线程Handler
	private Handler mMainHandler;

	// Context
	private Context mContext;

	// 默认的展示配置选项
	private ImageLoaderOptions mDefaultOptions;
	
	/**
	 * displayImage and getCacheBitmap return early while this is false, since the pool, maps and
	 * cache do not exist yet.
	 */
	private boolean isInit = false;

	/**
	 * Volatile so the double-checked locking in getInstance cannot hand out a partly constructed
	 * instance.
	 */
	private static volatile GnntImageLoader sInstance = null;

	private GnntImageLoader() {
	}

	public void init(Context context) {
		// The Handler made below binds to the calling thread's Looper and its posted work sets
		// views, so a call off the main thread returns without initializing anything.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			try {
				throw new IllegalArgumentException("必须在主线程初始化图片加载");
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return;
			}
		}
		mMainHandler = new Handler();
		// Re-initializing stops the previous pool, drops its pending tasks and empties the old
		// memory cache before new ones replace them.
		if (mThreadPoolExecutor != null && !mThreadPoolExecutor.isShutdown()) {
			stopThread();
			clearMemoryCache();
		}
		// Keeping the application context rather than the caller's stops this long-lived singleton
		// from holding on to an Activity.
		mContext = context.getApplicationContext();
		mBlockingDeque = new LinkedBlockingDeque<Runnable>(MAX_TASK_COUNT);
		mThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, mBlockingDeque);
		mLoadMap = Collections.synchronizedMap(new HashMap<String, ImageDownloaderTask<ImageView>>());
		mCacheMap = new BitmapCache(MAX_MEMORY_SIZE);
		mDefaultOptions = ImageLoaderOptions.getDefaultOptions(mContext);
		GnntLog.d(TAG, "ImageLoader init completed, CORE_POOL_SIZE is " + CORE_POOL_SIZE + ", Memory size is " + MAX_MEMORY_SIZE);
		isInit = true;
	}

	public static GnntImageLoader getInstance() {
		if (sInstance == null) {
			synchronized (GnntImageLoader.class) {
				if (sInstance == null) {
					sInstance = new GnntImageLoader();
				}
			}
		}
		return sInstance;
	}

	public void displayImage(ImageView img, String url) {
		displayImage(img, url, mDefaultOptions);
	}

	public void displayImage(ImageView img, String url, ImageLoaderOptions options) {
		if (!isInit) {
			GnntLog.e(TAG, "图片加载器还未初始化，请先初始化");
			return;
		}
		// An empty or null URL shows the placeholder (dark gray when the options give -1) and
		// starts no download.
		if (TextUtils.isEmpty(url)) {
			if(options.getDefaultImageRes() == -1){
				img.setImageResource(android.R.color.darker_gray);	
			} else {
				img.setImageResource(options.getDefaultImageRes());	
			}
			return;
		}

		Bitmap bitmap = null;
		bitmap = mCacheMap.get(url);
		// The tag lets a finished task skip views that were since bound to another URL, such as
		// rows recycled in a list.
		img.setTag(url);
		if (bitmap != null) {
			img.setImageBitmap(bitmap);
		} else {
			if(options.getDefaultImageRes() == -1){
				img.setImageResource(android.R.color.darker_gray);	
			} else {
				img.setImageResource(options.getDefaultImageRes());	
			}

			// One task per URL: a later request adds its view as a weak token to the running task
			// instead of downloading again.
			ImageDownloaderTask<ImageView> existingTask = mLoadMap.get(url);
			if (existingTask == null) {
				ImageDownloaderTask<ImageView> task = new ImageDownloaderTask<ImageView>(img, url, options);
				mLoadMap.put(url, task);
				try {
					mThreadPoolExecutor.execute(task);
				} catch (Exception e) {
					GnntLog.w(TAG, "execute task error:" + e.getMessage());
					mLoadMap.remove(url);
				}
			} else {
				ImageDownloaderTask<ImageView> task = existingTask;
				if (task != null) {
					task.addToken(img);
				}
			}
		}
	}
	
	public Bitmap getCacheBitmap(String url) {
		if (!isInit) {
			GnntLog.e(TAG, "图片加载器还未初始化，请先初始化");
			return null;
		}
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		
		Bitmap bitmap = null;
		// The caller gets a copy drawn onto white in RGB_565, not the cached bitmap, so
		// transparent pixels turn white and changes to the copy leave the cache alone. The result
		// is null when the URL is not cached or its bitmap is recycled.
		Bitmap temp = mCacheMap.get(url);
		if(temp != null && !temp.isRecycled()){
			bitmap = Bitmap.createBitmap(temp.getWidth(), temp.getHeight(), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
	        canvas.drawBitmap(temp, 0, 0, new Paint());
		}
		return bitmap;
	}

	public void clearMemoryCache() {
		if (mCacheMap != null) {
			mCacheMap.evictAll();
		}
	}

	public void stopThread() {
		try {
			// shutdownNow interrupts running downloads; any exception, such as when init never ran
			// and the fields are null, is ignored.
			mThreadPoolExecutor.shutdownNow();
			mBlockingDeque.clear();
			mLoadMap.clear();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Besides clearing state, this makes getInstance build a fresh loader with isInit false.
	 */
	public static void destroy() {
		if (sInstance != null) {
			sInstance.mContext = null;
			sInstance.clearMemoryCache();
			sInstance.stopThread();
			sInstance = null;
		}
	}

	/**
	 * 下载器
	 * 
	 */
	public class ImageDownloaderTask<Token extends ImageView> implements Runnable {
		/**
		 * Weak references keep a pending download from holding views alive; views collected before
		 * delivery are skipped.
		 */
		private Set<WeakReference<Token>> mTokenSet;
		private String mUrl;
		private ImageLoaderOptions mOptions;
		protected static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
		private static final int CONNECT_TIMEOUT = 5 * 1000;
		private static final int READ_TIMEOUT = 20 * 1000;
		private static final int MAX_WIDTH = 600;
		private static final int MAX_HEIGHT = 600;
		
		public ImageDownloaderTask(Token token, String url, ImageLoaderOptions options) {
			WeakReference<Token> weakToken = new WeakReference<Token>(token);
			mTokenSet = new HashSet<WeakReference<Token>>();
			mTokenSet.add(weakToken);
			this.mUrl = url;
			this.mOptions = options;
			if (mOptions == null) {
				mOptions = ImageLoaderOptions.getDefaultOptions(mContext);
			}
		}

		@Override
		public void run() {
			Bitmap bitmap = null;
			final Bitmap temp;
			InputStream stream = null;
			// The disk cache is tried first; only when it gives no stream is the image downloaded,
			// decoded and, with disk caching on, re-encoded to the cache file.
			stream = getStreamFromFile(mUrl);
			if (stream == null) {
				GnntLog.i(TAG, "从网络下载图片:" + mUrl);
				stream = getStreamFromNetwork(mUrl);
				if (stream != null) {
					bitmap = parseNetWorkStreamToBitmap(stream, mUrl);
					if(mOptions.isCacheOnDisk()){
						saveBitmapToFile(bitmap, mUrl);
					}
				}
			} else {
				bitmap = parseFileStreamToBitmap((FileInputStream) stream);
			}
			// Closes the stream that was used: the file stream, or the first network stream; a
			// replacement from resetStream is closed inside the parse method.
			if (stream != null) {
				try {
					stream.close();
					stream = null;
				} catch (Exception e) {
				}
			}
			if (bitmap != null) {
				mCacheMap.put(mUrl, bitmap);
				if (mMainHandler != null) {
					temp = bitmap;
					mMainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (temp == null) {
								return;
							}
							for (Iterator<WeakReference<Token>> it = mTokenSet.iterator(); it.hasNext();) {
								WeakReference<Token> token = it.next();
								Token img = token.get();
								if (img == null) { // 已被回收了
									continue;
								}
								String tag = mUrl;
								Object imageViewTag = img.getTag();
								// Skips views whose tag was changed to another URL after this task
								// started.
								if (tag.equals(imageViewTag)) {
									img.setImageBitmap(temp);
								}
							}
						}
					});
				}
			}

			// Removed whether or not a bitmap was produced, so a failed URL is retried on its next
			// display request.
			mLoadMap.remove(mUrl);
		}

		public Bitmap parseNetWorkStreamToBitmap(InputStream inputStream, String url) {
			Bitmap bitmap = null;
			InputStream tempInputS = inputStream;
			try {
				/* 使用decodeStream方法解码网络流时，第一次调用流会跑到流的最后，所以在第二次
				 * 调用时需要重置。处理方式是：先判断流是否支持reset，
				 * 支持的话就reset，不支持的话就重新从网络获取流。*/
				
				// 获取图片的原始信息，比如宽、高
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// This pass reads only the dimensions and consumes the stream, which is why it is
				// reset or fetched again before the pixels are decoded.
				BitmapFactory.decodeStream(inputStream, null, options);
				
				tempInputS = resetStream(tempInputS, url);
				
				// 根据限定宽、高计算图片读取尺寸
				options.inSampleSize = ImageResizer.calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
				options.inJustDecodeBounds = false;//这里一定要将其设置回false，因为之前我们将其设置成了true
				// RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888, halving memory at the
				// cost of transparency.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
	            options.inPurgeable = true;
	            options.inInputShareable = true;
				bitmap = BitmapFactory.decodeStream(tempInputS, null, options);
			} catch (Exception e) {
				GnntLog.w(TAG, "解析流失败:" + e.getMessage());
			} finally {
				// Closes only a stream reopened by resetStream; the original is left for run to
				// close.
				if (tempInputS != null && tempInputS != inputStream) {
					try {
						tempInputS.close();
					} catch (IOException e) {
					}
				}
			}
			return bitmap;
		}
		
		public Bitmap parseFileStreamToBitmap(FileInputStream inputStream) {
			Bitmap bitmap = null;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
	            options.inPurgeable = true;
	            options.inInputShareable = true;
	            // Passes the file descriptor rather than the stream to ImageResizer, with the same
	            // 600 by 600 limit as the network path.
	            bitmap = ImageResizer.decodeSampledBitmapFromDescriptor(inputStream.getFD()
						, MAX_WIDTH, MAX_HEIGHT, options);
			} catch (Exception e) {
				GnntLog.w(TAG, "解析流失败:" + e.getMessage());
			}
			return bitmap;
		}

		public InputStream getStreamFromNetwork(String url) {
			HttpURLConnection conn = createConnection(url);
			InputStream stream = null;
			if (conn != null) {
				try {
					stream = conn.getInputStream();
				} catch (Exception e) {
					GnntLog.w(TAG, "读取流失败:" + e.getMessage());
				}
			}
			return stream;
		}

		public InputStream getStreamFromFile(String url) {
			InputStream stream = null;
			// Holds mDiskCacheLock, which the save methods also hold, while checking for and
			// opening the cache file.
			synchronized (mDiskCacheLock) {
				if(mOptions.isCacheOnDisk()){
					String fileName = getImageNameByUrl(url);
					File cacheDir = mOptions.getCacheDir();
					// Returns null, sending run to the network, when disk caching is off, no file
					// name results, or the directory or file is absent.
					if(TextUtils.isEmpty(fileName) || cacheDir == null){
						return null;
					}
					if (!cacheDir.exists() ) {
						return null;
					}
					File imageFile = new File(cacheDir, fileName);
					if (imageFile.exists()) {
						try {
							stream = new FileInputStream(imageFile);
							GnntLog.i(TAG, "读取本地缓存图片:" + url);
						} catch (Exception e) {
							GnntLog.w(TAG, "读取图片失败:" + e.getMessage());
							try {
								if (stream != null) {
									stream.close();
								}
							} catch (IOException ioe) {
							}
						}
					}
				}
			}
			return stream;
		}

		/**
		 * Writes the raw bytes unchanged in 1024-byte chunks, and closes both the file and the
		 * given stream whatever the outcome.
		 */
		protected void saveStreamToFile(InputStream inputStream, String url) {
			synchronized (mDiskCacheLock) {
				if(mOptions.isCacheOnDisk() && inputStream != null){
					String fileName = getImageNameByUrl(url);
					File cacheDir = mOptions.getCacheDir();
					if(TextUtils.isEmpty(fileName) || cacheDir == null){
						return;
					}
					if (!cacheDir.exists() && !cacheDir.mkdirs()) {
						GnntLog.w(TAG, "创建缓存目录失败:" + url + "--");
						return;
					}
					final int BUFFER_SIZE = 1024;
					OutputStream outputStream = null;
					
					try {
						final File imageFile = new File(cacheDir, fileName);
						outputStream = new FileOutputStream(imageFile);
						byte[] buffer = new byte[BUFFER_SIZE];
	                    int bytesRead;
	                    while ((bytesRead = inputStream.read(buffer)) != -1) {
	                        outputStream.write(buffer, 0, bytesRead);
	                    }
						GnntLog.i(TAG, "缓存图片到:" + imageFile.getAbsolutePath());
						
					} catch (Exception e) {
						GnntLog.w(TAG, "缓存图片到本地失败:" + url +"--" + e.getMessage());
					} finally {
						try {
							if (outputStream != null) {
								outputStream.close();
							}
						} catch (IOException e) {
						}
						
						try {
							if (inputStream != null) {
								inputStream.close();
							}
						} catch (IOException e) {
						}
					}
				}
			}
		}
		
		protected void saveBitmapToFile(Bitmap bitmap, String url){
			synchronized (mDiskCacheLock) {
				if(mOptions.isCacheOnDisk() && bitmap != null){
					String fileName = getImageNameByUrl(url);
					File cacheDir = mOptions.getCacheDir();
					if(TextUtils.isEmpty(fileName) || cacheDir == null){
						return;
					}
					if (!cacheDir.exists() && !cacheDir.mkdirs()) {
						GnntLog.w(TAG, "创建缓存目录失败:" + url + "--");
						return;
					}
					OutputStream outputStream = null;
					
					try {
						File imageFile = new File(cacheDir, fileName);
						// The file holds the decoded, downsampled bitmap rather than the
						// downloaded bytes, so later disk reads return the reduced image.
						if(imageFile.exists()){
							imageFile.delete();
						}
						outputStream = new FileOutputStream(imageFile);
						int mQuality = 90;
						// PNG is lossless, so the quality value of 90 does not change the output.
						bitmap.compress(Bitmap.CompressFormat.PNG, mQuality, outputStream);
						outputStream.flush();

						GnntLog.i(TAG, "缓存图片到本地:" + url);
						
					} catch (IOException e) {
						GnntLog.w(TAG, "缓存图片到本地失败:" + url +"--" + e.getMessage());
					} finally {
						try {
							if (outputStream != null) {
								outputStream.close();
							}
						} catch (IOException e) {
						}
					}
				}
			}	
		}
		
		protected InputStream resetStream(InputStream imageStream,
				String url) throws IOException {
			// 判断是否可以进行reset操作
			if (imageStream.markSupported()) {
				try {
					imageStream.reset();
					return imageStream;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 关闭旧的流 
			try {
				imageStream.close();
			} catch (Exception e) {
			}
			// 重新从网络获取流
			return getStreamFromNetwork(mUrl);
		}
		
		protected HttpURLConnection createConnection(String url) {
			HttpURLConnection conn = null;
			try {
				// Characters outside ALLOWED_URI_CHARS, letters and digits are percent-encoded, so
				// a space becomes %20 while the colon and slashes of the URL stay intact.
				String encodedUrl = Uri.encode(url, ALLOWED_URI_CHARS);
				conn = (HttpURLConnection) new URL(encodedUrl).openConnection();
				conn.setConnectTimeout(CONNECT_TIMEOUT);// 设置连接超时为5秒
				conn.setReadTimeout(READ_TIMEOUT);// 设置读取数据超时为20秒
			} catch (Exception e) {
				GnntLog.w(TAG, "创建请求连接失败:" + url + "--" + e.getMessage());
			}
			return conn;
		}

		/**
		 * Slashes and other separators become percent escapes, so the name makes no subdirectories
		 * under the cache directory; an empty URL gives null, and callers then skip the disk
		 * cache.
		 */
		protected String getImageNameByUrl(String url) {
			if(!TextUtils.isEmpty(url)){
				// The whole address, coded to one file name, so two addresses never share a file.
				return Uri.encode(url);
			}
			return null;
		}

		/**
		 * Each call wraps the view in a new WeakReference, which compares by identity, so a view
		 * registered twice is held twice and simply gets the same bitmap twice.
		 */
		public void addToken(Token token) {
			WeakReference<Token> weakToken = new WeakReference<Token>(token);
			mTokenSet.add(weakToken);
		}
	}
}
