// Stand-in for SuperSLiM's com.tonicartos.superslim.LinearSLM (not served): the id of the linear
// section layout, the only one the stand-in LayoutManager has.
package com.tonicartos.superslim;

public class LinearSLM {

    public static final int ID = 1;
}
