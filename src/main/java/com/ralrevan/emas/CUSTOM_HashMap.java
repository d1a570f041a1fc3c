package com.ralrevan.emas;

import java.util.HashMap;

/** String map kept by CUSTOM_Dialog. */
public class CUSTOM_HashMap extends HashMap<String, String> {
}
