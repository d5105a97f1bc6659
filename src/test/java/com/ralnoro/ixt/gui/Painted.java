package com.ralnoro.ixt.gui;

/** Reads what a tree learns only when it is first painted. */
public class Painted {
    public static int rowHeight(CTree tree) throws InterruptedException {
        for (int i = 0; i < 100 && tree.rowHeight == 0; i++)
            Thread.sleep(50);
        return tree.rowHeight;
    }
}
