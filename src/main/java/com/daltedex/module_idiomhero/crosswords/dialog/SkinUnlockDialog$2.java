package com.daltedex.module_idiomhero.crosswords.dialog;
