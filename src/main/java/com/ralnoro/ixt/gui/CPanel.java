package com.ralnoro.ixt.gui;

import java.awt.Panel;

/**
*   Panel gadget. The base of the application's panels.
*/

public class CPanel extends Panel
{
};
