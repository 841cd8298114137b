/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves:
 * sends a request (send) or fetches a file (download) with Apache httpclient on a background
 * thread, and calls the RequestCallBack back on the main thread. Plain http only: an https
 * address fails (httpclient's TLS classes clash with the old copies inside android-all).
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs each request on a daemon background thread with a new httpclient, treats a status below 300
 * as success, and posts onSuccess or onFailure to the main thread. Unlike xUtils 2, where send and
 * download return an HttpHandler that can cancel the request, both methods here return nothing, so
 * a started request cannot be stopped. send here also takes only a String callback, while the
 * library's send is generic in the callback's result type.
 */
public class HttpUtils {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});
	// 只注册 http: httpclient 的 https 工厂在 Robolectric 中与 android-all 里的同名旧类冲突
	private static final Registry<ConnectionSocketFactory> HTTP_ONLY = RegistryBuilder
			.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.INSTANCE).build();
	private final Handler main = new Handler(Looper.getMainLooper());

	/** 在后台线程发送请求, 把返回的内容作为字符串交给回调 */
	public void send(final HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		HttpEntityEnclosingRequestBase request = new HttpEntityEnclosingRequestBase() {
			@Override
			public String getMethod() {
				return method.name();
			}
		};
		request.setURI(java.net.URI.create(url));
		if (params != null) {
			for (Header header : params.getHeaders()) {
				request.addHeader(header);
			}
			request.setEntity(params.getEntity());
		}
		execute(request, callBack, new Reader<String>() {
			@Override
			public String read(HttpEntity entity) throws Exception {
				return entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
			}
		});
	}

	/** 在后台线程把地址的内容下载到 target 文件, 下载中报告进度 */
	public void download(String url, final String target, final RequestCallBack<File> callBack) {
		execute(new HttpGet(url), callBack, new Reader<File>() {
			@Override
			public File read(HttpEntity entity) throws Exception {
				final long total = entity.getContentLength();
				File file = new File(target);
				InputStream in = entity.getContent();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buf = new byte[8192];
					long current = 0;
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
						current += n;
						final long done = current;
						main.post(new Runnable() {
							@Override
							public void run() {
								callBack.onLoading(total, done, false);
							}
						});
					}
				} finally {
					out.close();
					in.close();
				}
				return file;
			}
		});
	}

	private interface Reader<T> {
		T read(HttpEntity entity) throws Exception;
	}

	private <T> void execute(final HttpUriRequest request, final RequestCallBack<T> callBack,
			final Reader<T> reader) {
		callBack.onStart();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				T result = null;
				HttpException error = null;
				CloseableHttpClient client = HttpClients.custom().setConnectionManager(
						new BasicHttpClientConnectionManager(HTTP_ONLY)).build();
				try {
					CloseableHttpResponse response = client.execute(request);
					try {
						int status = response.getStatusLine().getStatusCode();
						if (status < 300) {
							result = reader.read(response.getEntity());
						} else {
							error = new HttpException(response.getStatusLine().toString(), null);
						}
					} finally {
						response.close();
					}
				} catch (Exception e) {
					error = new HttpException(e.getMessage(), e);
				} finally {
					try {
						client.close();
					} catch (Exception ignored) {
					}
				}
				final T r = result;
				final HttpException ex = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (ex == null) {
							callBack.onSuccess(new ResponseInfo<T>(r));
						} else {
							callBack.onFailure(ex, String.valueOf(ex.getMessage()));
						}
					}
				});
			}
		});
	}
}
