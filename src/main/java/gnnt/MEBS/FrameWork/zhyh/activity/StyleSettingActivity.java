/*
 * Lists the quote color styles as single-choice rows and checks the style that QuotationManager
 * has stored. Tapping a row stores its position as the new style and closes the screen.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;

/**
 * 行情配色风格：风格序号即setstyledialog_name_array中的位置（0 黑色，1 白色），选择后保存并返回
 */
public class StyleSettingActivity extends BaseActivity {

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_style_setting);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView lvStyle = (ListView) findViewById(R.id.lv_style);
        String[] names = getResources().getStringArray(R.array.setstyledialog_name_array);
        // The row index is used as the style number, so the order of the string array must match
        // the style numbers in QuotationManager.
        lvStyle.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        // The stored style value is used directly as a row index to check the current row.
        lvStyle.setItemChecked(QuotationManager.getInstance().getStyle(this), true);
        lvStyle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is stored at once and the screen closes with no confirm
                // step.
                QuotationManager.getInstance().setStyle(StyleSettingActivity.this, position);
                finish();
            }
        });
    }
}
