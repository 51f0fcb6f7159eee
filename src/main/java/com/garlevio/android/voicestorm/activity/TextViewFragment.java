/*
 * Shows one text view filled from arguments set by one of two factory methods: a literal message
 * or a string resource id. Values are read in onCreate and applied in onCreateView. The message
 * wins when both are present, and the text is left unset when neither is.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.intel.sharehub.R;

public class TextViewFragment extends Fragment {

  private CharSequence message;
  private int resId;

  public static TextViewFragment newInstanceWithResId(int resId) {
    TextViewFragment f = new TextViewFragment();

    Bundle args = new Bundle();
    // The key must match the one read in onCreate.
    args.putInt("com.garlevio.android.voicestorm.ResId", resId);
    f.setArguments(args);

    return f;
  }

  public static TextViewFragment newInstanceWithMessage(CharSequence message) {
    TextViewFragment f = new TextViewFragment();

    Bundle args = new Bundle();
    args.putCharSequence("com.garlevio.android.voicestorm.Message", message);
    f.setArguments(args);

    return f;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      message = args.getCharSequence("com.garlevio.android.voicestorm.Message");
      // getInt gives 0 when the key is missing, which onCreateView treats as no resource.
      resId = args.getInt("com.garlevio.android.voicestorm.ResId");
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_text_view, container, false);
    TextView txt = (TextView) view.findViewById(R.id.text_view_message);

    // A non-null message takes priority, even an empty one, over any resource id.
    if (message != null) {
      txt.setText(message);
    } else if (resId != 0) {
      txt.setText(resId);
    }

    return view;
  }
}
