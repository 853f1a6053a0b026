package com.quatara.define;

// Stand-in for the Quatara SDK's paid order; the billing stand-in never pays, so it holds nothing.
public class GPOrder {
}
