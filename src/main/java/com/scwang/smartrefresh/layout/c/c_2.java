package com.scwang.smartrefresh.layout.c;

import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.e_2;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.b_2;

/**
 * 自定义视图
 */
public class c_2 implements e_2 {

    private View a;
    private com.scwang.smartrefresh.layout.b.c_2 b;

    public c_2(View view) {
        this.a = view;
    }

    @Override
    public View getView() {
        return a;
    }

    @Override
    public void a(float drawerOffset,  int drawerOffsetPixes, int drawerHeight) {

    }

    @Override
    public com.scwang.smartrefresh.layout.b.c_2 getSpinnerStyle() {
        // The style is resolved once and cached. Later changes to the view's layout params are
        // ignored.
        if (b != null) {
            return b;
        }
        ViewGroup.LayoutParams lp = a.getLayoutParams();
        // A style set in SmartRefreshLayout.l params wins. If that style is null, it falls back to
        // the height rule.
        if (lp instanceof SmartRefreshLayout.l) {
            b = ((SmartRefreshLayout.l) lp).b;
            if (b != null) {
                return b;
            }
        }
        //Scale 会固定高度，所以不设置不固定高度，则认为是平移样式 Translate
        if (lp != null && lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            return b = com.scwang.smartrefresh.layout.b.c_2.Scale;
        }
        // Views without layout params also get Translate.
        return b = com.scwang.smartrefresh.layout.b.c_2.Translate;
    }

    @Override
    public void a(h refreshLayout, b_2 oldState, b_2 newState) {}

    @Override
    public void a(h refreshLayout, int fullDrawerOffset, int drawerHeight) {}

    @Override
    public void a(g kernel, int drawerHeight, int fullDrawerHeight) {
        // The kernel call is made only when the params are SmartRefreshLayout.l. Otherwise nothing
        // is passed on.
        ViewGroup.LayoutParams lp = a.getLayoutParams();
        if (lp instanceof SmartRefreshLayout.l) {
            kernel.a(((SmartRefreshLayout.l) lp).a);
        }
    }

    @Override
    public void b(h refreshLayout, int fullDrawerOffset, int drawerHeight) {}

    @Override
    public int a(h layout, boolean success) {
        return 0;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int ...colors) { }

    @Override
    public void c(float percent, int offset, int footerHeight, int extendHeight) {}

    @Override
    public void d(float percent, int offset, int footerHeight, int extendHeight) {}

    @Override
    public boolean a() {
        return false;
    }
}
