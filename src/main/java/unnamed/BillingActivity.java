/*
 * Builds an activation screen from a layout, with one button per non-null product id, each tagged
 * with its id. A tap hands that tag to billingHelper.launchPurchase. Product details passed to
 * onSkuDetails relabel the matching button with its title and price, and errors show as a long
 * toast.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;

/**
 * Base of the activation screen: lists the features added with addFeature and one button per
 * product id set before onCreate; a tap starts the purchase flow through billingHelper.
 */
public abstract class BillingActivity extends BaseActivity implements ActivityCallbacks.Listener, View.OnClickListener {
    /**
     * These four ids must be set before onCreate runs, since the buttons are built only there.
     */
    public String activationId1;
    public String activationId2;
    public String subscriptionId1;
    public String subscriptionId2;
    public ProgramPermissions billingHelper;
    private LinearLayout features;
    private LinearLayout products;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);
        features = findViewById(R.id.features);
        products = findViewById(R.id.products);
        // Null ids are skipped, so a screen can offer from zero to four products. The tag set
        // below is what onClick and onSkuDetails use to match a button to its id.
        for (String id : new String[]{activationId1, activationId2, subscriptionId1, subscriptionId2}) {
            if (id != null) {
                Button button = new Button(this);
                button.setTag(id);
                button.setText(id);
                button.setOnClickListener(this);
                products.addView(button);
            }
        }
    }

    /**
     * Must run after onCreate, which assigns the features view.
     */
    public void addFeature(int textRes) {
        TextView line = new TextView(this);
        line.setText(textRes);
        line.setCompoundDrawablesWithIntrinsicBounds(R.drawable.activate, 0, 0, 0);
        line.setCompoundDrawablePadding(Program.toPixels(8));
        features.addView(line);
    }

    @Override
    public void onClick(View v) {
        // The button's tag is the product id it was built for.
        billingHelper.launchPurchase((String) v.getTag());
    }

    @Override
    public void onError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSkuDetails(SkuInfo skuDetails) {
        // Details for an id with no button, such as one left null before onCreate, are ignored.
        Button button = products.findViewWithTag(skuDetails.productId);
        if (button != null) {
            button.setText(skuDetails.title + "  " + skuDetails.price);
        }
    }
}
