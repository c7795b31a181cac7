/*
 * Formats each value as a tag that describes the label being formatted rather than the number, and
 * prints the current axis range to standard output.
 */
package tdg;

public class TestNumberFormatCallBack extends NumberFormatCallBack
{
    
    public String toString(double dVal)
    {
        String resultValue = "SampleTest";
        String axisValue = "NonAxis";

        // The first matching axis wins; a non-axis label, or an axis label on none of these axes,
        // keeps NonAxis.
        if (isAxisLabel()) {
            if (isY1AxisLabel()){
                axisValue = "Y1";
            }
            else if (isY2AxisLabel()){
                axisValue = "Y2";
            }
            else if (isY3AxisLabel()){
                axisValue = "Y3";
            }
            else if (isY4AxisLabel()){
                axisValue = "Y4";
            }
            else if (isY5AxisLabel()){
                axisValue = "Y5";
            }
            else if (isX1AxisLabel()){
                 axisValue = "X1";
            }       

        }

        // dVal is not used; the result is five semicolon-separated fields inside angle brackets.
        resultValue = "<" + getLabelType() + ";" 
              + getSeries() + ";"
              + getGroup() + ";" 
              + axisValue + ";" 
              + getAxisLabelOrdinalPosition() + ">";

        System.out.println("axisType = " + axisValue);
        System.out.println("Axis min = " + getAxisMin()); 
        System.out.println("Axis max = " + getAxisMax());
        System.out.println("Axis step = " + getAxisStep());
        
        return resultValue;
    }

}
