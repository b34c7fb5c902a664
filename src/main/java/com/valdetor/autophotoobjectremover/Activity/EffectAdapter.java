/*
 * Supplies grid or list cells that each show one effect preview: the image at a position comes
 * from the resource-id list given to the constructor, and the matching EffectFilterApplier method
 * is then run on the same ImageView. Positions 0 through 20 each map to one filter method, so
 * positions past 20 show the image with no filter. getItem and getItemId return fixed values, so
 * callers must map a clicked position to an effect themselves.
 */
package com.valdetor.autophotoobjectremover.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valdetor.autophotoobjectremover.R;
import com.valdetor.autophotoobjectremover.Subfile.EffectFilterApplier;

import java.util.ArrayList;

public class EffectAdapter extends BaseAdapter {
    /**
     * The empty list made here is replaced by the constructor's list, and the adapter keeps that
     * reference, so later reads of the count and images use whatever that list holds at the time.
     */
    ArrayList<Integer> effectIds = new ArrayList();
    /**
     * Holds only the image view of the latest getView call; each call overwrites it.
     */
    private ImageView effectView;
    Context context;

    public EffectAdapter(Context context, ArrayList<Integer> effects) {
        this.context = context;
        this.effectIds = effects;
    }

    /**
     * A list of zero ids gives zero cells, so getView is never asked for a position.
     */
    public int getCount() {
        return this.effectIds.size();
    }

    public Object getItem(int position) {
        // Returns null for every position, so item lookups through the adapter view give no effect
        // object.
        return null;
    }

    public long getItemId(int position) {
        // Every position has id 0, so a click callback's id argument carries nothing; the position
        // is what identifies the effect.
        return 0;
    }

    /**
     * Inflates a new cell only when no recycled view is passed in. The effect image is set on the
     * cell that is returned, before the filter is applied to the same view.
     */
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            // With a null parent the inflater does not apply the layout root's own layout
            // parameters.
            v = LayoutInflater.from(this.context).inflate(R.layout.effect, null);
        }
        this.effectView = v.findViewById(R.id.effect);
        this.effectView.setImageResource(this.effectIds.get(position));
        // Each branch matches exactly one position: with 21 ids, position 3 loads effectIds.get(3)
        // and then runs applyEffect3, while position 21 or higher matches no branch and keeps the
        // plain image.
        if (position == 0) {
            EffectFilterApplier.applyEffect0(this.effectView);
        }
        if (position == 1) {
            EffectFilterApplier.applyEffect1(this.effectView);
        }
        if (position == 2) {
            EffectFilterApplier.applyEffect2(this.effectView);
        }
        if (position == 3) {
            EffectFilterApplier.applyEffect3(this.effectView);
        }
        if (position == 4) {
            EffectFilterApplier.applyEffect4(this.effectView);
        }
        if (position == 5) {
            EffectFilterApplier.applyEffect5(this.effectView);
        }
        if (position == 6) {
            EffectFilterApplier.applyEffect6(this.effectView);
        }
        if (position == 7) {
            EffectFilterApplier.applyEffect7(this.effectView);
        }
        if (position == 8) {
            EffectFilterApplier.applyEffect8(this.effectView);
        }
        if (position == 9) {
            EffectFilterApplier.applyEffect9(this.effectView);
        }
        if (position == 10) {
            EffectFilterApplier.applyEffect10(this.effectView);
        }
        if (position == 11) {
            EffectFilterApplier.applyEffect11(this.effectView);
        }
        if (position == 12) {
            EffectFilterApplier.applyEffect12(this.effectView);
        }
        if (position == 13) {
            EffectFilterApplier.applyEffect13(this.effectView);
        }
        if (position == 14) {
            EffectFilterApplier.applyEffect14(this.effectView);
        }
        if (position == 15) {
            EffectFilterApplier.applyEffect15(this.effectView);
        }
        if (position == 16) {
            EffectFilterApplier.applyEffect16(this.effectView);
        }
        if (position == 17) {
            EffectFilterApplier.applyEffect17(this.effectView);
        }
        if (position == 18) {
            EffectFilterApplier.applyEffect18(this.effectView);
        }
        if (position == 19) {
            EffectFilterApplier.applyEffect19(this.effectView);
        }
        if (position == 20) {
            EffectFilterApplier.applyEffect20(this.effectView);
        }
        return v;
    }
}
