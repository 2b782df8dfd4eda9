package com.garralia.videodownloader.vimate.browser_utils;

/**
 * Fixed values shared by the browser and the download screens.
 */
public interface browser_iConstants {

    // Every download is put in this Fetch group, and the progress screen lists this group.
    int GROUP_ID = "browser_downloads".hashCode();

    // Defines a global prepareVideo() that hands the source of each <video> on the page to the
    // "browser" JavaScript interface (Browser_Fragment.getVideoData). Wrapped in a function so the
    // javascript: URL gives back nothing and the page stays as it is.
    String FACEBOOK_SCRIPT = "javascript:(function(){window.prepareVideo=function(){"
            + "var videos=document.getElementsByTagName('video');"
            + "for(var i=0;i<videos.length;i++){"
            + "var src=videos[i].src;"
            + "var sources=videos[i].getElementsByTagName('source');"
            + "if(!src&&sources.length>0){src=sources[0].src;}"
            + "if(src){window.browser.getVideoData(src);}"
            + "}};})()";
}
