package lib.share.sdk.core;

import android.app.Activity;

import com.star.client.utils.ShareHelper;

/**
 * Builds one web-page share (title, text, link, logo) and hands it to the share sheet
 * (ShareHelper over the ShareSDK stand-in). The shown content is the link; the keyword, when
 * set, is the link target.
 */
public class ShareRequestBuilder {

    private String title;
    private String content;
    private String showContent;
    private String keyWord;
    private String logoUrl;

    /** Starts a new share, forgetting any earlier values. */
    public ShareRequestBuilder init() {
        title = content = showContent = keyWord = logoUrl = null;
        return this;
    }

    public ShareRequestBuilder setShareTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareRequestBuilder setShareContent(String content) {
        this.content = content;
        return this;
    }

    public ShareRequestBuilder setShowContent(String showContent) {
        this.showContent = showContent;
        return this;
    }

    public ShareRequestBuilder setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        return this;
    }

    public ShareRequestBuilder setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
        return this;
    }

    public void share(Activity activity) {
        String url = keyWord != null && keyWord.length() > 0 ? keyWord : showContent;
        String text = content == null ? showContent : content;
        ShareHelper.shareWithCallback(title, text, url, logoUrl, activity, null);
    }
}
