// Stand-in for Umeng share's shared base of UMImage and UMWeb (the SDK is served by no registry).
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    private UMImage thumb;

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public UMImage getThumb() {
        return thumb;
    }
}
