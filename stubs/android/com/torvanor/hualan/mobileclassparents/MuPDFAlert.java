// Stand-in for MuPDF's viewer (its native core cannot run here): an alert raised by a document's script.
package com.torvanor.hualan.mobileclassparents;

public class MuPDFAlert {
    public enum IconType { Error, Warning, Question, Status }

    public enum ButtonGroupType { Ok, OkCancel, YesNo, YesNoCancel }

    public enum ButtonPressed { None, Ok, Cancel, No, Yes }

    public String title;
    public String message;
    public IconType iconType;
    public ButtonGroupType buttonGroupType;
    public ButtonPressed buttonPressed;
}
