/*
 * Builds a grid of colour buttons in code, four per row, each carrying its ARGB value as its tag.
 * A tap returns that value to the caller and closes the activity.
 */
package com.quanedor.koi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Colour picker. A pick finishes with RESULT_OK and the colour as a decimal int string under the
 * extra named by the "type" extra ("0" or "1"); Back cancels.
 */
public class getColor extends Activity implements View.OnClickListener {
    /**
     * Rows are length / 4 by integer division, so 16 entries make 4 full rows; entries past the
     * last full row would not be shown.
     */
    private static final int[] PALETTE = {
            Color.WHITE, Color.LTGRAY, Color.GRAY, Color.BLACK,
            Color.RED, 0xFFFF8800, Color.YELLOW, 0xFF88FF00,
            Color.GREEN, 0xFF00FF88, Color.CYAN, 0xFF0088FF,
            Color.BLUE, 0xFF8800FF, Color.MAGENTA, 0xFFFF0088};
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        LinearLayout grid = new LinearLayout(this);
        grid.setOrientation(LinearLayout.VERTICAL);
        for (int row = 0; row < PALETTE.length / 4; row++) {
            LinearLayout line = new LinearLayout(this);
            for (int i = row * 4; i < row * 4 + 4; i++) {
                Button button = new Button(this);
                button.setBackgroundColor(PALETTE[i]);
                button.setTag(PALETTE[i]);
                button.setOnClickListener(this);
                // Width 0 with weight 1 shares each row equally among its four buttons, and each
                // button is 150 px tall.
                line.addView(button, new LinearLayout.LayoutParams(0, 150, 1));
            }
            grid.addView(line);
        }
        setContentView(grid);
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // The Integer tag becomes a signed decimal string, which Integer.parseInt turns back into
        // the colour. For example, Color.BLACK gives "-16777216".
        data.putExtra(type, String.valueOf(v.getTag()));
        setResult(RESULT_OK, data);
        finish();
    }
}
