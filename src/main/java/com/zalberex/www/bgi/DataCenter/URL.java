package com.zalberex.www.bgi.DataCenter;

/**
 * Backend URLs used outside Retrofit.
 */
public class URL {

    /**
     * The captcha image the register screens load with Glide. Read once, when the class loads.
     */
    public static String getImgCode = CommonRequestParam.server(
            "https://www.app-service.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=user&f=imgcode");
}
