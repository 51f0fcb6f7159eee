/*
 * Lists the category names of one cached post and returns the tapped category's id to the activity
 * that started the host. The post id is read from the fragment arguments and the post is looked up
 * in DataCache. The names of its categories feed a simple adapter. A click puts the id into a
 * result intent and finishes the host activity.
 */
package com.garlevio.android.voicestorm.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.DataCache;

import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.type.DsApiCategoryOverview;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.intel.sharehub.R;

import java.util.ArrayList;
import java.util.List;

public class CategoriesFragment extends HelperFragment {
  public static final String FRAGMENT_TAG = CategoriesFragment.class.getName() + ".FRAGMENT_TAG";

  /**
   * Adapter over plain name strings; the 0 layout id passed to the superclass goes unused because
   * getView inflates item_category itself.
   */
  class CategoryAdapter extends ArrayAdapter<String> {
    public CategoryAdapter(Context context, List<String> data) {
      super(context, 0, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Recycled rows are reused as they are, and only their text is rebound.
      if (convertView == null) {
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_category, parent, false);
      }

      TextView textView = convertView.findViewById(R.id.category);
      textView.setText(getItem(position));

      return convertView;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View baseView = inflater.inflate(R.layout.fragment_categories, container, false);

    final DsApiPost post = DataCache.getPost(getSafeArguments().getString("com.garlevio.android.voicestorm.PostId"));

    // When the post is not in the cache, no adapter or click listener is attached, so the list
    // stays empty.
    if (null != post) {
      // Names are copied in the same order as post.categories, so a row position indexes straight
      // back into that list at click time.
      List<String> categories = new ArrayList<>();
      for (DsApiCategoryOverview ct : post.categories) {
        categories.add(ct.name);
      }

      CategoryAdapter adapter = new CategoryAdapter(getContext(), categories);
      ListView typeListView = baseView.findViewById(R.id.categories);
      typeListView.setAdapter(adapter);

      typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
          Intent data = new Intent();
          // Tapping the third row, for example, sends the id of post.categories.get(2).
          data.putExtra("BUNDLE_CATEGORY_ID", post.categories.get(position).id);

          getActivity().setResult(Activity.RESULT_OK, data);
          getActivity().finish();
        }
      });
    }

    return baseView;
  }
}
