/*
 * Two-step region picker on one ListView. The first tap stores the province index and swaps the
 * adapter to that province's cities. The second tap posts both indexes on the default EventBus and
 * finishes.
 */
package com.norsalor.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norsalor.R;
import com.norsalor.adapt.ProvinceAdapt;
import com.norsalor.event.ProvinceEvent;
import com.norsalor.utils.ProvinceData;

import de.greenrobot.event.EventBus;

/**
 * Region picker: a province, then one of its cities. The choice is posted as a ProvinceEvent and
 * the screen closes.
 */
public class ProvinceActivity extends BaseAppCompatActivity {

    /**
     * -1 means no province chosen yet. Once set, it decides that the next tap is a city.
     */
    private int mProvince = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("选择地区");
        final ListView listView = (ListView) findViewById(R.id.province_listview);
        listView.setAdapter(new ProvinceAdapt(this, ProvinceData.province));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mProvince < 0) {
                    mProvince = position;
                    // From here on, click positions index ProvinceData.city[mProvince] rather than
                    // the provinces.
                    listView.setAdapter(new ProvinceAdapt(ProvinceActivity.this, ProvinceData.city[position]));
                } else {
                    // Both values are list positions. For example, the third province and then its
                    // fifth city post ProvinceEvent(2, 4).
                    EventBus.getDefault().post(new ProvinceEvent(mProvince, position));
                    finish();
                }
            }
        });
    }
}
