/*
 * Builds one list row for a Device, with an icon on the left and the device name beside it. The
 * constructor does all the work. It chooses the icon from two switches: the outer one on the
 * device's tool type and the inner one on its device type. The icon is added first at its natural
 * size with side margins. A vertical column then takes the remaining space and holds the name in
 * bold white centred text. If no case in the switches matches, the ImageView gets no drawable, so
 * the row shows the name next to an empty icon slot.
 */
package com.talverex.teechart.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gw.gwmobil9.R;

class CustomAdapterView extends LinearLayout {
  public CustomAdapterView(Context context, Device dev) {
    super(context);

    // Horizontal, so the icon sits to the left of the name.
    setOrientation(LinearLayout.HORIZONTAL);
    // Six pixels of padding above and below keep rows apart. These are raw pixels and are not
    // scaled for screen density.
    setPadding(0, 6, 0, 6);
    LinearLayout.LayoutParams lp;
    lp = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    lp.setMargins(6, 0, 6, 0);

    ImageView img = new ImageView(context);
    // Tool type 0 selects a chart-style icon for device types 0 to 20, and tool type 3 selects a
    // feature icon for types 0 to 3. Several types share an icon: 1, 3, 7 and 14 all use line, and
    // 6 and 20 both use candle. For example, tool type 0 with device type 5 gives horizbar.
    switch (dev.getDeviceToolType()) {
    case 0: {
      switch (dev.getDeviceType()) {
      case 0:
        img.setImageDrawable(context.getResources().getDrawable(R.drawable.pie));
        break;
      case 1:
        img.setImageDrawable(context.getResources().getDrawable(R.drawable.line));
        break;
      case 2:
        img.setImageDrawable(context.getResources().getDrawable(R.drawable.bar));
        break;
      case 3:
        img.setImageDrawable(context.getResources().getDrawable(R.drawable.line));
        break;
      case 4:
        img.setImageDrawable(context.getResources().getDrawable(R.drawable.points));
        break;
      case 5:
        img.setImageDrawable(context.getResources().getDrawable(
            R.drawable.horizbar));
        break;
      case 6:
        img.setImageDrawable(context.getResources().getDrawable(
            R.drawable.candle));
        break;
      case 7:
        img.setImageDrawable(context.getResources().getDrawable(R.drawable.line));
        break;
      case 8:
        img.setImageDrawable(context.getResources().getDrawable(R.drawable.tower));
        break;
      case 9:
        img.setImageDrawable(context.getResources().getDrawable(
            R.drawable.contour));
        break;
      case 10:
        img.setImageDrawable(context.getResources().getDrawable(
            R.drawable.colorgrid));
        break;
      case 11:
        img.setImageDrawable(context.getResources().getDrawable(R.drawable.polar));
        break;
      case 12:
        img.setImageDrawable(context.getResources().getDrawable(R.drawable.smith));
        break;
      case 13:
        img.setImageDrawable(context.getResources().getDrawable(R.drawable.radar));
        break;
      case 14:
        img.setImageDrawable(context.getResources().getDrawable(R.drawable.line));
        break;
      case 15:
        img.setImageDrawable(context.getResources().getDrawable(
            R.drawable.isosurface));
        break;
      case 16:
        img.setImageDrawable(context.getResources().getDrawable(
            R.drawable.bubbles));
        break;
      case 17:
        img.setImageDrawable(context.getResources().getDrawable(
            R.drawable.circulargauge));
        break;
      case 18:
        img.setImageDrawable(context.getResources().getDrawable(
            R.drawable.lineargauge));
        break;
      case 19:
        img.setImageDrawable(context.getResources().getDrawable(R.drawable.map));
        break;
      case 20:
        img.setImageDrawable(context.getResources().getDrawable(
            R.drawable.candle));
        break;
      }
      // This break is needed. Without it, tool type 0 would fall into the tool-type-3 block, and
      // device types 0 to 3 would lose their chart icons. For example, pie would be replaced by
      // music.
      break;
    }
    case 3: {
      switch (dev.getDeviceType()) {
      case 0:
        img.setImageDrawable(context.getResources().getDrawable(
            R.drawable.music));
        break;
      case 1:
        img.setImageDrawable(context.getResources().getDrawable(
            R.drawable.battery));
        break;
      case 2:
        img.setImageDrawable(context.getResources().getDrawable(R.drawable.wifi));
        break;
      case 3:
        img.setImageDrawable(context.getResources().getDrawable(
            R.drawable.camera));
        break;
      }
      break;
    }
    }
    addView(img, lp);

    LinearLayout.LayoutParams lp2;
    // FILL_PARENT in both directions lets the text column take all the width left after the icon
    // and the full row height, so the centring applies across that whole area.
    lp2 = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.FILL_PARENT,
        LinearLayout.LayoutParams.FILL_PARENT);

    LinearLayout textColumn = new LinearLayout(context);
    // Vertical, so the text is stacked and centred within the remaining space.
    textColumn.setOrientation(LinearLayout.VERTICAL);
    textColumn.setGravity(Gravity.CENTER);

    TextView tv = new TextView(context);
    tv.setGravity(Gravity.CENTER);
    // With this overload the size is in scaled pixels, so it follows the user's font-size setting.
    tv.setTextSize(16);
    tv.setTextColor(Color.WHITE);
    tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    tv.setText(dev.getDeviceName());
    textColumn.addView(tv);
    addView(textColumn, lp2);
  }
}
