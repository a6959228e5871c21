package dev.soltetra.ucg.ui;

// One wrapped row of a command; index points back into the command list.
record Line(String text, int index) {
}
