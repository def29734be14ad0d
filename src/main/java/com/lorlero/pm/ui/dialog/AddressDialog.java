/*
 * Bottom sheet for picking a province, city and district from three linked lists. The constructor
 * reads the whole region.json tree into ordered maps and fills the province list. Picking a
 * province refills the cities and clears the districts, and picking a city refills the districts.
 * The listener fires once a district is tapped, or once a city is tapped when setIgnoreArea was
 * called. To preselect, call setProvince before setCity, because the city lookup searches
 * whichever city list is filled at that moment.
 */
package com.lorlero.pm.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.gson.factory.GsonFactory;
import com.lorlero.pm.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 地区选择对话框：省、市、区三列，数据来自 assets/region.json（省 → 市 → 区县）
 */
public final class AddressDialog {

    public interface OnListener {
        /** 选好了地区；忽略区县时 area 为 null */
        void onSelected(BaseDialog dialog, String province, String city, String area);
    }

    public static final class Builder extends BaseDialog.Builder<Builder>
            implements AdapterView.OnItemClickListener {

        /**
         * Province name to city name to district names, in file order.
         */
        private final Map<String, Map<String, List<String>>> mRegions;
        private final ListView mProvinceView;
        private final ListView mCityView;
        private final ListView mAreaView;
        private final ArrayAdapter<String> mProvinceAdapter;
        private final ArrayAdapter<String> mCityAdapter;
        private final ArrayAdapter<String> mAreaAdapter;
        /**
         * Current picks. pickCity needs mProvince to find the districts, and pickProvince clears
         * mCity.
         */
        private String mProvince;
        private String mCity;
        private boolean mIgnoreArea;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_address);
            setGravity(Gravity.BOTTOM);
            setAnimStyle(AnimAction.ANIM_BOTTOM);
            mRegions = readRegions(context);
            mProvinceView = findViewById(R.id.lv_address_province);
            mCityView = findViewById(R.id.lv_address_city);
            mAreaView = findViewById(R.id.lv_address_area);
            mProvinceAdapter = listOf(mProvinceView);
            mCityAdapter = listOf(mCityView);
            mAreaAdapter = listOf(mAreaView);
            mProvinceAdapter.addAll(mRegions.keySet());
            setOnClickListener(R.id.tv_address_close);
        }

        /**
         * Shared setup for the three lists. Each gets single-choice mode so the picked row shows
         * activated, an empty mutable backing list, and this builder as its click listener.
         */
        private ArrayAdapter<String> listOf(ListView view) {
            // A growable ArrayList backing is what lets clear and addAll work. An adapter over a
            // fixed-size list would throw on them.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_activated_1, new ArrayList<>());
            view.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            view.setAdapter(adapter);
            view.setOnItemClickListener(this);
            return adapter;
        }

        private static Map<String, Map<String, List<String>>> readRegions(Context context) {
            try (Reader reader = new InputStreamReader(context.getAssets().open("region.json"), StandardCharsets.UTF_8)) {
                // Parsing into LinkedHashMap keeps provinces and cities in the file's order.
                return GsonFactory.getSingletonGson().fromJson(reader,
                        new TypeToken<LinkedHashMap<String, LinkedHashMap<String, List<String>>>>() {}.getType());
            } catch (IOException e) {
                // A missing or unreadable asset makes construction fail outright instead of
                // showing an empty dialog.
                throw new IllegalStateException("cannot read assets/region.json", e);
            }
        }

        /** 预选省份（名称不在数据里时不变） */
        public Builder setProvince(String province) {
            // getPosition returns -1 for an unknown name, which this check skips.
            int position = mProvinceAdapter.getPosition(province);
            if (position >= 0) {
                pickProvince(position);
            }
            return this;
        }

        /** 预选城市（须先选省份） */
        public Builder setCity(String city) {
            // Searches the city list filled by the last province pick. Before any province is
            // picked that list is empty, so the call does nothing.
            int position = mCityAdapter.getPosition(city);
            if (position >= 0) {
                pickCity(position);
            }
            return this;
        }

        /** 只选到城市：选了城市就结束，不显示区县 */
        public Builder setIgnoreArea() {
            mIgnoreArea = true;
            mAreaView.setVisibility(View.GONE);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        private void pickProvince(int position) {
            mProvince = mProvinceAdapter.getItem(position);
            // Clearing the old choices keeps a checked row from carrying over onto an unrelated
            // name at the same position.
            mCity = null;
            mProvinceView.setItemChecked(position, true);
            mCityView.clearChoices();
            mCityAdapter.clear();
            // The province name came from mRegions' own keys, so this lookup finds an entry.
            mCityAdapter.addAll(mRegions.get(mProvince).keySet());
            mAreaView.clearChoices();
            mAreaAdapter.clear();
        }

        private void pickCity(int position) {
            mCity = mCityAdapter.getItem(position);
            mCityView.setItemChecked(position, true);
            mAreaView.clearChoices();
            mAreaAdapter.clear();
            mAreaAdapter.addAll(mRegions.get(mProvince).get(mCity));
        }

        private void finish(String area) {
            // Dismisses first, then reports the selection. On the city-only path, area is null.
            dismiss();
            if (mListener != null) {
                mListener.onSelected(getDialog(), mProvince, mCity, area);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent == mProvinceView) {
                pickProvince(position);
            } else if (parent == mCityView) {
                pickCity(position);
                // In city-only mode, tapping a city ends the selection with onSelected(dialog,
                // province, city, null).
                if (mIgnoreArea) {
                    finish(null);
                }
            } else if (parent == mAreaView) {
                finish(mAreaAdapter.getItem(position));
            }
        }

        @Override
        public void onClick(View view) {
            // Closing dismisses without calling the listener.
            if (view.getId() == R.id.tv_address_close) {
                dismiss();
            }
        }
    }
}
