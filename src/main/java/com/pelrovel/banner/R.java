package com.pelrovel.banner;

public final class R {
    public static final class attr {
        public static final int autoPlaying = 2130903091;
        public static final int centerScale = 2130903150;
        public static final int indicatorGravity = 2130903444;
        public static final int indicatorMarginBottom = 2130903445;
        public static final int indicatorMarginLeft = 2130903446;
        public static final int indicatorMarginRight = 2130903447;
        public static final int indicatorSelectedSrc = 2130903448;
        public static final int indicatorSpace = 2130903449;
        public static final int indicatorUnselectedSrc = 2130903450;
        public static final int interval = 2130903454;
        public static final int itemSpace = 2130903463;
        public static final int moveSpeed = 2130903590;
        public static final int orientation = 2130903608;
        public static final int showIndicator = 2130903679;

        private attr() {
        }
    }

    public static final class id {
        public static final int center = 2131230837;
        public static final int horizontal = 2131230963;
        public static final int left = 2131231040;
        public static final int right = 2131231161;
        public static final int vertical = 2131231396;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689568;

        private string() {
        }
    }

    public static final class styleable {
        public static final int BannerLayout_autoPlaying = 0;
        public static final int BannerLayout_centerScale = 1;
        public static final int BannerLayout_interval = 2;
        public static final int BannerLayout_itemSpace = 3;
        public static final int BannerLayout_moveSpeed = 4;
        public static final int BannerLayout_orientation = 5;
        public static final int BannerLayout_showIndicator = 6;
        public static final int RecyclerViewBannerBase_autoPlaying = 0;
        public static final int RecyclerViewBannerBase_indicatorGravity = 1;
        public static final int RecyclerViewBannerBase_indicatorMarginBottom = 2;
        public static final int RecyclerViewBannerBase_indicatorMarginLeft = 3;
        public static final int RecyclerViewBannerBase_indicatorMarginRight = 4;
        public static final int RecyclerViewBannerBase_indicatorSelectedSrc = 5;
        public static final int RecyclerViewBannerBase_indicatorSpace = 6;
        public static final int RecyclerViewBannerBase_indicatorUnselectedSrc = 7;
        public static final int RecyclerViewBannerBase_interval = 8;
        public static final int RecyclerViewBannerBase_orientation = 9;
        public static final int RecyclerViewBannerBase_showIndicator = 10;
        public static final int[] BannerLayout = {R.attr.autoPlaying, R.attr.centerScale, R.attr.interval, R.attr.itemSpace, R.attr.moveSpeed, R.attr.orientation, R.attr.showIndicator};
        public static final int[] RecyclerViewBannerBase = {R.attr.autoPlaying, R.attr.indicatorGravity, R.attr.indicatorMarginBottom, R.attr.indicatorMarginLeft, R.attr.indicatorMarginRight, R.attr.indicatorSelectedSrc, R.attr.indicatorSpace, R.attr.indicatorUnselectedSrc, R.attr.interval, R.attr.orientation, R.attr.showIndicator};

        private styleable() {
        }
    }
}
