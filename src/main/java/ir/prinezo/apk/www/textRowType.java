/*
 * Plain text-and-image pair whose string form is just its text.
 */
package ir.prinezo.apk.www;

public class textRowType {
    public String Text;
    public String Image;


    public textRowType(String _text,  String _image){
        Image=_image;
        Text=_text;

    }

    @Override
    public String toString() {
        return Text;
    }


}
