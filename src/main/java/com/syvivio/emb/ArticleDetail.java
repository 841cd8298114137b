/*
 * Shows one article. onCreate reads the article id and title from the intent, draws any cached
 * JSON for that id at once, and always requests fresh detail from the server. A successful
 * response overwrites the cache and is drawn again through JsonCache. JsonCache sets the favorite
 * icons, the share button, the title and the WebView content, which is either a URL or HTML with
 * widened images. Favorite taps go through ArticleCollectBusinessService, which reports the new
 * state back through callback. Share taps fetch share info from ShareBusinessService and hand it
 * on for sharing.
 */
package com.syvivio.emb;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.activity.business.BusinessActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.SerializableVO;
import com.syvivio.emb.domain.ShareVO;
import com.syvivio.emb.listener.NotifyListener;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.service.business.look.ArticleCollectBusinessService;
import com.syvivio.emb.service.business.share.ShareBusinessService;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.business.ArticleUtils;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.pelderen.server.domain.vo.favorite.FavoriteParam;
import com.pelderen.server.domain.vo.look.ArticleQueryParam;
import com.pelderen.server.domain.vo.look.LookArticleVO;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 资讯详情
 */
public class ArticleDetail extends BusinessActivity {
	/**
	 * This id comes from the intent and is 0 when the extra is missing. It is the suffix of the
	 * cache key and goes into every request this screen sends.
	 */
	private long articleId;
    final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");  //对分享变量进行初始化

    protected static final String TAG = "ArticleDetail";
    private ImageView mBack;
    private TextView mTitle;
    private ImageView mCollect;
    private ImageView mNormal;
    private ImageView mShare;
    private WebView mWv;
    /**
     * This field is set in initData, which onCreate runs before initEvent registers the share
     * click, so articelShare always finds it assigned.
     */
    ShareBusinessService shareService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        mBack.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                ArticleDetail.this.finish();
            }
        });

        mShare.setOnClickListener(new View.OnClickListener() {//分享操作
            @Override
            public void onClick(View v) {
                articelShare();

            }
        });

    }

    /**
     * 分享文章
     */
    protected void articelShare() {
        // The share request carries only the article id.
        ArticleQueryParam articelShareParam = new ArticleQueryParam();
        articelShareParam.setArticleId(articleId);

        String url = UrlsParams.GET_ARTICLESHARE_INFO;
        shareService.getShareInfo(articelShareParam, url, new NotifyListener() {

			@Override
			public void onNotify(Object obj) {
				// A null result shows a failure toast. Otherwise a missing icon is replaced with
				// the bundled logo, and the single ShareVO is wrapped in a list because share
				// takes a list.
				if(obj!=null){
					ShareVO share=(ShareVO) obj;
					if(share.getBitmapIcon()==null){
						share.setBitmapIcon(BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.share_logo_72));
					}
					List<ShareVO> list = new ArrayList<ShareVO>();
					list.add(share);
					shareService.share(list);
				}else{
					ShowToast.show("分享文章失败", ArticleDetail.this);
				}
				
			}
		});
    }

    private void initData() {
    	shareService =new ShareBusinessService(this);
        Intent intent = getIntent();
        articleId = intent.getLongExtra("articleId", 0);
        Log.i(TAG, "articleId++++" + articleId);
        String title = intent.getStringExtra("title");
        // The intent title shows at once and is replaced by the article's own title when JsonCache
        // runs.
        if (StringUtils.isNotBlank(title)) {
            mTitle.setText(title);//规定标题
        }

        // The key joins a fixed prefix with the id; for example id 42 gives
        // article_detail_cache42.
        String gsonJson = CacheUtils.getString(this, "article_detail_cache" + articleId);

        // Both branches fetch from the network. A cached copy only lets the page show something
        // before the response arrives, and the response redraws it.
        if (StringUtils.isNotEmpty(gsonJson)) {
            JsonCache(gsonJson);
            getArticleDetail(articleId);//访问查询文章详情网络
        } else {
            getArticleDetail(articleId);//访问查询文章详情网络
        }

        // Both favorite buttons share one service object, and their results come back through
        // callback.
        final ArticleCollectBusinessService businessService = new ArticleCollectBusinessService();

        mNormal.setOnClickListener(new View.OnClickListener() {//未收藏

            @Override
            public void onClick(View v) {
                businessService.addFavorite(articleId, ArticleDetail.this);

            }

        });

        mCollect.setOnClickListener(new View.OnClickListener() {//已收藏

            @Override
            public void onClick(View v) {
                // Cancelling sends a FavoriteParam with the article id and type 2, along with the
                // toast text for success.
                FavoriteParam param = new FavoriteParam();
                param.setArticeleId(articleId);
                param.setType(2);
                businessService.cancelFavorite(param, ArticleDetail.this, "取消收藏成功!");

            }
        });
    }

    /**
     * 查询文章详情
     */
    private void getArticleDetail(final long id) {

        ArticleQueryParam param = new ArticleQueryParam();
        param.setArticleId(id);
        // The request body is the parameter object written as JSON.
        Gson gson = new Gson();
        String body = gson.toJson(param);

        CommonReq.sendReq(
                UrlsParams.USER_LOOK_GET_ARTICAL_DETAIL,
                body,
                new CommonSuccessListener() {

                    @Override
                    public void processResponse(ResultCode resultCode) {
                        // A null result is ignored, and only code "0" counts as success. The data
                        // is written back to JSON because the cache and JsonCache both work on
                        // strings. It is cached before drawing so the next visit opens with the
                        // latest copy.
                        if (resultCode != null) {
                            Log.i(TAG, "访问查询文章详情网络成功");

                            String code = resultCode.getRtn_code();
                            String msg = resultCode.getRtn_msg();

                            Log.i(TAG, "查询文章详情code++++++++++" + code);
                            Log.i(TAG, "查询文章详情msg:" + msg);

                            if ("0".equals(code)) {
                                Log.i(TAG, "返回成功,查询文章详情返回的参数成功+++");
                                Gson gson = new Gson();
                                String json = gson.toJson(resultCode.getData());
                                CacheUtils.setString(ArticleDetail.this, "article_detail_cache" + id, json);
                                JsonCache(json);

                            } else {
                                Log.e(TAG, "返回失败,查询文章详情返回的失败,error=[" + msg + "]");
                            }
                        }

                    }

                    // Retry and network errors do nothing, so the screen keeps the cached content
                    // or stays blank.
                    @Override
                    public void againRequestData() {

                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                    }
                });

    }

    private void initView() {
        setContentView(R.layout.article_detail);
        mBack = (ImageView) findViewById(R.id.iv_article_back);
        mTitle = (TextView) findViewById(R.id.tv_article_title);
        mCollect = (ImageView) findViewById(R.id.iv_article_collect);
        mNormal = (ImageView) findViewById(R.id.iv_article_normal);
        mShare = (ImageView) findViewById(R.id.iv_article_share);
        mWv = (WebView) findViewById(R.id.wv_article_wv);
        mWv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    /**
     * The flag is judged by ArticleUtils.isFavorite, and exactly one of the two icons is visible.
     * Tapping mCollect cancels the favorite; tapping mNormal adds it.
     */
    public void setFavoriteIcon(int flag) {
        if (ArticleUtils.isFavorite(flag)) {
            // 已收藏
            mCollect.setVisibility(View.VISIBLE);
            mNormal.setVisibility(View.GONE);
        } else {
            // 未收藏
            mNormal.setVisibility(View.VISIBLE);
            mCollect.setVisibility(View.GONE);
        }
    }

    @Override
    public void callback(SerializableVO obj) {

        // On success the data must be an Integer flag, which is unboxed to redraw the icons. On
        // failure any data is shown as a toast, and a null result changes nothing.
        if (obj != null && obj.isSuccess()) {
            int flag = (Integer) obj.getData();
            setFavoriteIcon(flag);
        } else if (obj != null && obj.getData() != null) {
            ShowToast.show(obj.getData().toString(), this);
        }
    }

    private void JsonCache(String json) {
        Gson gson = new Gson();
        LookArticleVO lookArticleVO = gson.fromJson(json, LookArticleVO.class);
        setFavoriteIcon(lookArticleVO.getIsFav());
        Integer canShare = lookArticleVO.getCanShare();

        // The share button shows only when canShare is exactly 1; null, 0 or any other value hides
        // it.
        if(canShare != null){
            if(canShare == 1){
                mShare.setVisibility(View.VISIBLE);
            }else{
            	mShare.setVisibility(View.GONE);
            }
        }else{
        	mShare.setVisibility(View.GONE);
        }

        String articleType = lookArticleVO.getArticleType();

        mTitle.setText(lookArticleVO.getArticleTitle());
        WebSettings settings = mWv.getSettings();
        // These settings are applied again on every render, whether it comes from the cache or
        // from the network.
        settings.setJavaScriptEnabled(true);//支持JavaScript，单独要和页面一块搞定才真正有用
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置成单列布局显示

        settings.setDefaultTextEncodingName("utf-8");//设置字符编码

        // Type "2" means the content is a URL loaded directly, and type "1" means it is HTML. An
        // empty or other type leaves the WebView unchanged.
        if (StringUtils.isNotEmpty(articleType)) {
            if ("2".equals(articleType)) {
                //网址
                String content = lookArticleVO.getContent();
                mWv.loadUrl(content);

            } else if ("1".equals(articleType)) {
                //文本
                String content = lookArticleVO.getContent();
                //图片过大时按原始尺寸显示不完全，所以给img标签加上宽度100%的样式
                Document doc_Dis = Jsoup.parse(content); //服务器返回的html内容
                Elements ele_Img = doc_Dis.getElementsByTag("img");//获取所有图片标签
                if (ele_Img.size() != 0) {
                    // Jsoup's attr replaces any existing style; for example <img
                    // style="height:50px"> becomes style="width:100%", dropping the height.
                    for (Element e : ele_Img) {
                        e.attr("style", "width:100%");//为标签添加样式
                    }
                }

                // Jsoup writes the whole document, including the html, head and body wrappers it
                // adds while parsing a fragment.
                String newHtmlContent = doc_Dis.toString();//改变之后的html内容
                // With a null base URL, relative links and image paths in the HTML have no server
                // to resolve against.
                mWv.loadDataWithBaseURL(null, newHtmlContent, "text/html", "charset=UTF-8", null);

            }
        }

    }
}
