package com.ralnoro.ixt.gui;

import java.awt.Scrollbar;

/**
*   Scrollbar gadget that a PowerScroll repeats scroll actions on.
*/

public class CODScrollbar extends Scrollbar
{
};
