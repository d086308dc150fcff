/*
 * Groups the app's small enums, each mapping its constants to a string, resource id, index or
 * class through a switch over this. Several override toString, so string conversion yields a
 * request code, file extension or Chinese display label instead of the constant name. TAB gives
 * each tab a fixed index and the class it maps to, and getValue turns an index back into a
 * constant. USERCENTERTYPE gives each entry a label and three mipmap images. None of the enums
 * hold mutable state.
 */
package com.zalberex.www.bgi.Util;

import com.zalberex.www.bgi.Inquiry.InquiryFragment;
import com.zalberex.www.bgi.News.NewsFragment;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.NewShoppingFragment;
import com.zalberex.www.bgi.User.UserCenterFragment;

public class Enums {
    /**
     * toString yields the codes below, so using a constant where a string is expected gives e.g.
     * "sms_reg" for REGISTER rather than "REGISTER".
     */
    public enum SMSCODETYPE{
        REGISTER,
        FORGET_PWD,
        REST_PWD;

        @Override
        public String toString(){
            switch (this){
                case REGISTER:return "sms_reg";
                case FORGET_PWD:return "sms_forget";
                case REST_PWD:return "sms_changepwd";
                default:return super.toString();
            }
        }
    }

    /**
     * REGISTER and WX_REGISTER fall through to the same label, so the label alone cannot tell them
     * apart; the default branch is reached only by a constant without a case.
     */
    public enum SETPWDTYPE{
        REGISTER,
        WX_REGISTER,
        FORGET_PWD,
        RESET_PWD;
        @Override
        public String toString(){
            switch (this){
                case REGISTER:
                case WX_REGISTER:
                    return "注册";
                case FORGET_PWD:
                    return "忘记密码";
                case RESET_PWD:
                    return "修改密码";
                default:return super.toString();
            }
        }
    }

    /**
     * toString gives a lower-case extension and answerMode a mode string for the same constant,
     * e.g. MP3 gives "mp3" and "voice"; both return an empty string for a constant without a case.
     */
    public enum  QINIUFILETYPE{
        MP3,
        JPEG;
        @Override
        public String toString(){
            switch (this){
                case MP3:
                    return "mp3";
                case JPEG:
                    return "jpeg";
                default:return "";
            }
        }
        public String answerMode(){
            switch (this){
                case MP3:
                    return "voice";
                case JPEG:
                    return "text";
                default:return "";
            }
        }
    }

    /**
     * The string form is the lower-case constant name, except YSJ, which converts to "yishengjun".
     */
    public enum ShopItems{
        GENE,
        COUPON,
        REPORT,
        YSJ,
        CATEGORY;
        @Override
        public String toString(){
            switch (this){
                case GENE:
                    return "gene";
                case COUPON:
                    return "coupon";
                case REPORT:
                    return "report";
                case CATEGORY:
                    return "category";
                case YSJ:
                    return "yishengjun";
                default:
                    return "";
            }
        }
    }

    /**
     * Declaration order differs from index order: SHOPPING is declared first but has index 1 and
     * INQUIRY has index 0, so the order of values() must not be used as a tab position.
     */
    public enum TAB {
        SHOPPING(1),
        INQUIRY(0),
        NEWS(2),
        USERCENTER(3);

        private final int value;

        TAB(int value) {
            this.value = value;
        }

        /**
         * Linear search over all constants; an index with no match falls back to INQUIRY, e.g.
         * getValue(1) gives SHOPPING and getValue(7) gives INQUIRY.
         */
        public static TAB getValue(int value) {
            for (TAB type: TAB.values()) {
                if (type.value == value) return type;
            }
            return INQUIRY;
        }

        @Override
        public String toString() {
            switch (this) {
                case NEWS:
                    return "资讯";
                case INQUIRY:
                    return "咨询";
                case SHOPPING:
                    return "商城";
                case USERCENTER:
                    return "我的";
                default:
                    return "";
            }
        }

        /**
         * Returns the index given to the constructor, so getValue(t.getIndex()) returns t for each
         * constant.
         */
        public int getIndex() {
            return this.value;
        }

        /**
         * Every tab gets the same color, since the switch has only a default branch.
         */
        public String selectedColor(){
            switch (this)
            {
                default:return "#70BCFB";

            }
        }

        /**
         * Returns the class for each tab as a raw Class; null is returned only for a constant
         * without a case.
         */
        public Class className() {
            switch (this)
            {
                case NEWS:return NewsFragment.class;
                case INQUIRY:return InquiryFragment.class;
                case SHOPPING:return NewShoppingFragment.class;
                case USERCENTER:return UserCenterFragment.class;
                default:return null;
            }
        }
    }

    /**
     * Each getter below returns a mipmap resource id for the constant, or 0 for a constant without
     * a case, so a caller receiving 0 has no image to show.
     */
    public enum USERCENTERTYPE{
        CIRCLE,
        WHENZHEN,
        SHOP;

        @Override
        public String toString() {
            switch (this) {
                case CIRCLE:
                    return "我的圈子";
                case WHENZHEN:
                    return "我的咨询";
                case SHOP:
                    return "我的商城";
                default:
                    return "";
            }
        }

        public int getCard() {
            switch (this) {
                case CIRCLE:
                    return R.mipmap.circle_card;
                case WHENZHEN:
                    return R.mipmap.inquiry_card;
                case SHOP:
                    return R.mipmap.shopping_card;
                default:
                    return 0;
            }
        }

        public int getSlogon() {
            switch (this) {
                case CIRCLE:
                    return R.mipmap.circle_slogon;
                case WHENZHEN:
                    return R.mipmap.inquiry_slogon;
                case SHOP:
                    return R.mipmap.shopping_slogon;
                default:
                    return 0;
            }
        }

        public int getIcon() {
            switch (this) {
                case CIRCLE:
                    return R.mipmap.circle_icon;
                case WHENZHEN:
                    return R.mipmap.inquiry_icon;
                case SHOP:
                    return R.mipmap.shopping_icon;
                default:
                    return 0;
            }
        }
    }
}
