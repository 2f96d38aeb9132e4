package com.alneto;

// SKELETON: to be written
public class LoginButton extends android.widget.ImageButton {
}
