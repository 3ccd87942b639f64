/*
 * Opens the main tabs and taps the third footer tab, then waits up to 3000 ms for its search
 * button. Choosing a platform moves the selection mark. An empty keyword only toasts. A filled
 * keyword starts HomeMainSearchActivity with the keyword and a type for the chosen platform.
 */
package com.by.yuquan.app.superSearch;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.by.yuquan.app.AppTest;
import com.by.yuquan.app.MainTabAcitivity;
import com.by.yuquan.app.R;
import com.by.yuquan.app.home.search.HomeMainSearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.by.yuquan.app.myselft.setting.SettingsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The super search footer tab: a platform and a keyword open the goods search.
 */
public class SuperSearchTest extends AppTest {

    @Test
    public void platformAndKeywordOpenTheSearchAndAnEmptyOneIsRefused() {
        MainTabAcitivity main = startToMainTabs();
        click(((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(2));
        assertTrue(waitFor(() -> main.findViewById(R.id.searchBtn) != null, 3000));
        assertTrue(((TextView) main.findViewById(R.id.jiaocheng)).getText().toString().startsWith("1. 复制商品标题"));

        click(main.findViewById(R.id.jingdong));
        // After the tap, only the chosen platform's mark shows. The other mark is INVISIBLE, not
        // GONE, so the row keeps its layout.
        assertEquals(View.VISIBLE, main.findViewById(R.id.jingdong_select).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.taobao_select).getVisibility());

        click(main.findViewById(R.id.searchBtn));
        assertEquals("请输入要搜索的商品", ShadowToast.getTextOfLatestToast());

        ((EditText) main.findViewById(R.id.search_edit)).setText("耳机");
        click(main.findViewById(R.id.searchBtn));
        Intent search = nextStarted(1000);
        assertEquals(HomeMainSearchActivity.class.getName(), search.getComponent().getClassName());
        // The extra key is "keywork" as the search screen reads it. Type 1 follows the platform
        // chosen above.
        assertEquals("耳机", search.getStringExtra("keywork"));
        assertEquals(1, search.getIntExtra("type", 0));
    }
}
