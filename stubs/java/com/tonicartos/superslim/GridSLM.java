// Stand-in for SuperSLiM's com.tonicartos.superslim.GridSLM (not served): only its row
// LayoutParams, which carry a row's section data for the stand-in LayoutManager.
package com.tonicartos.superslim;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class GridSLM {

    public static class LayoutParams extends RecyclerView.LayoutParams {

        /** How a section's header shows (SuperSLiM's flags; the stand-in lists it inline). */
        public int headerDisplay;
        private int slm = LinearSLM.ID;
        private int columnWidth;
        private int firstPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /** A copy of the params with their size and margins, and their section data if any. */
        public static LayoutParams from(ViewGroup.LayoutParams source) {
            if (source == null) {
                return new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            }
            LayoutParams lp = source instanceof ViewGroup.MarginLayoutParams
                    ? new LayoutParams((ViewGroup.MarginLayoutParams) source)
                    : new LayoutParams(source);
            if (source instanceof LayoutParams) {
                LayoutParams other = (LayoutParams) source;
                lp.headerDisplay = other.headerDisplay;
                lp.slm = other.slm;
                lp.columnWidth = other.columnWidth;
                lp.firstPosition = other.firstPosition;
            }
            return lp;
        }

        public void setSlm(int slm) {
            this.slm = slm;
        }

        public void setColumnWidth(int columnWidth) {
            this.columnWidth = columnWidth;
        }

        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }
    }
}
