/*
 * Builds a tab strip over a ViewPager from a fixed table of titles and arguments, with a sliding
 * indicator and a themed, rounded segment background. initView sets up the views and asks
 * WebCodeLoader for a JSON array. On success or failure populateTabs then creates one button and
 * one GoodsTabFragment per table row, giving each the matching array element when there is one.
 * Tab clicks, page changes and scrolling share lastPosition, tabCount and the indicator to keep
 * the bold tab and the indicator in line with the current page.
 */
package com.obdavex.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.obdavex.StringDecoder;
import com.obdavex.Utils.DensityUtils;
import com.obdavex.Utils.DimenUtil;
import com.obdavex.Utils.ScreenUtils;
import com.obdavex.Widget.loader.WebCodeLoader;
import com.obdavex.Widget.parser.JsonArrayCallback;
import com.obdavex.config.ThemePresets;
import com.obdavex.list.FragmentListPagerAdapter;
import com.unity3d.player.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TabFragment extends LazyFragment {

    private ViewPager viewPager;  
    private LinearLayout tabContainer;  
    private View indicator;
    private SharedPreferences prefs;  
    private JSONArray pageData;
    private int themeIndex;
    /**
     * Page index last set by onPageSelected; onPageScrolled measures the indicator offset from it.
     */
    private int lastPosition;
    /**
     * Assigned before the page listener is added, so the indicator math never divides by its
     * initial 0.
     */
    private int tabCount;

    private static final String logTag = StringDecoder.decrypt("");

    /**
     * Each row holds a tab title at index 0 and a fragment argument at index 1; the row count
     * fixes both the number of tabs and the indicator width.
     */
    private static String[][] tabs = {
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
    };

    /**
     * Resets each button to 13sp normal until it reaches the clicked one, which gets 16sp bold
     * black and moves the pager. It returns there, so buttons after it keep their style until
     * onPageSelected, which setCurrentItem fires when the page changes, restyles them all.
     */
    private void selectTab(View view) {
        // 循环遍历所有 tabs，找到被点击的 tab
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            Button button = tabContainer.getChildAt(i).findViewById(R.id.btn_sheet);
            if (button == view) {
                // 找到了被点击的 tab，设置选中状态，并通过 ViewPager 显示对应的页面
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                button.setTextColor(Color.BLACK);
                viewPager.setCurrentItem(i);
                return;
            } else {
                // 取消此前各 tab 的选中状态
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                button.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                button.setTextColor(Color.parseColor(StringDecoder.decrypt("")));
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.tabs1;
    }

    @Override
    public void initView(View rootView) {
        // 初始化控件

        viewPager = rootView.findViewById(R.id.view_container);
        tabContainer = rootView.findViewById(R.id.tab_container);
        // The stored theme index, 0 when absent, picks the ThemePresets row whose column 1 colours
        // the indicator.
        prefs = getContext().getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
        themeIndex = prefs.getInt(StringDecoder.decrypt(""), 0);

        View paddingTop = rootView.findViewById(R.id.padding_top);
        paddingTop.setPadding(0, (int) DimenUtil.getDimensionByName(getContext()), 0, 0);

        indicator = rootView.findViewById(R.id.rect_ele);
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        // One tab's share of the screen: 1080px with four tabs gives 270px.
        params.width = ScreenUtils.getScreenWidth(getActivity()) / tabs.length;
        indicator.setLayoutParams(params);
        final View view = indicator.findViewById(R.id.ele_inner);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dp2px(getContext(), 3));
        drawable.setColor((int) ThemePresets.presets[themeIndex][1]);
        view.setBackground(drawable);

        LinearLayout segment = rootView.findViewById(R.id.segment_bg);
        GradientDrawable seg = new GradientDrawable();
        // Half the height as corner radius rounds the ends fully, e.g. 40px high gives a radius of
        // 20px.
        seg.setCornerRadius(segment.getLayoutParams().height / 2);
        seg.setColor(Color.parseColor(StringDecoder.decrypt("")));
        segment.setBackground(seg);
        WebCodeLoader loader = WebCodeLoader.getInstance(getContext());
        // Both outcomes reach populateTabs; on error an empty array makes every tab take the
        // fallback arguments.
        loader.load(StringDecoder.decrypt(""), true, new JsonArrayCallback() {
            @Override
            public void onError(String error) {
                pageData = new JSONArray();
                populateTabs();
            }

            @Override
            public void onSuccess(JSONArray model) {
                pageData = model;
                populateTabs();
            }
        });
    }

    @Override
    protected void loadData() {
    }

    /**
     * Expects to run once: it appends buttons to tabContainer and adds a page listener without
     * clearing earlier ones.
     */
    public void populateTabs() {
        // the page data can arrive after the user has left the screen and the fragment its activity
        if (getActivity() == null)
            return;
        List<Fragment> fragments = new ArrayList<>();

        for (int i = 0; i < tabs.length; i++) {
            // 创建新的 tab 布局，并设置标题
            View segmentItem = getLayoutInflater().inflate(R.layout.segment_item, tabContainer, false);
            Button button = segmentItem.findViewById(R.id.btn_sheet);
            button.setText(tabs[i][0]);
            button.setTextColor(Color.parseColor(StringDecoder.decrypt("")));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            button.setOnClickListener(v -> selectTab(v));

            tabContainer.addView(segmentItem);
            // Page 0 shows first, so only the first button is raised to the selected style.
            if (i == 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                button.setTextColor(Color.BLACK);
            }

            // 创建新的 Fragment，并设置参数和数据源
            GoodsTabFragment fragment = new GoodsTabFragment();
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decrypt(""), tabs[i][1]);

            try {
                String key;
                String value;
                // Element i goes to tab i only while the array is long enough: with two elements,
                // tabs 0 and 1 get JSON text and tabs 2 and 3 get the fallback pair.
                if (pageData.length() > i) {
                    key = StringDecoder.decrypt("");
                    value = pageData.getJSONObject(i).toString();
                } else {
                    key = StringDecoder.decrypt("");
                    value = StringDecoder.decrypt("");
                }
                bundle.putString(key, value);
            } catch (JSONException e) {
                // If element i is not an object, that fragment keeps only the first argument and
                // the tab is still created.
                e.printStackTrace();
            }
            fragment.setArguments(bundle);

            // 将 Fragment 加入列表
            fragments.add(fragment);
        }

        FragmentManager fm = getChildFragmentManager();
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(fm, fragments);
        viewPager.setAdapter(adapter);

        tabCount = fragments.size();

        // 设置 ViewPager 监听器，实现选中状态的切换
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 根据滑动偏移移动指示条
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
                float f = positionOffset;

                // Dragging left reports a position below lastPosition, with the offset falling
                // from 1 toward 0, so f becomes -(1 - offset), a negative share of a tab.
                if(lastPosition > position) {
                    f = -(1 - f);
                }
                // Four tabs on 1080px with lastPosition 1: dragging right at offset 0.5 gives
                // 0.5*270 + 270 = 405, and dragging left reports position 0 at offset 0.5, so f =
                // -0.5 and the margin is 270 - 135 = 135.
                params.leftMargin = (int)
                        (f * (ScreenUtils.getScreenWidth(getActivity()) * 1.0 / tabCount)
                        + lastPosition * (ScreenUtils.getScreenWidth(getActivity()) /  tabCount));
                indicator.setLayoutParams(params);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
            // Restyles every button so only the current page's tab is 16sp bold black, and records
            // the page for the next indicator offsets; the assignment inside the loop stores the
            // same value on each pass.
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabContainer.getChildCount(); i++) {
                    Button button = tabContainer.getChildAt(i).findViewById(R.id.btn_sheet);

                    int color;
                    if (i == position) {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        color = Color.BLACK;
                    } else {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        button.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        color = Color.parseColor(StringDecoder.decrypt(""));
                    }

                    button.setTextColor(color);
                    lastPosition = position;
                }
            }
        });
    }
}
