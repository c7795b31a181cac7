package tdg.model3d;

/**
 * A 3 by 3 matrix, row by row.
 */
public class Matrix3d
{
    public double m00, m01, m02;
    public double m10, m11, m12;
    public double m20, m21, m22;

    public Matrix3d(double m00, double m01, double m02,
                    double m10, double m11, double m12,
                    double m20, double m21, double m22)
    {
        this.m00 = m00; this.m01 = m01; this.m02 = m02;
        this.m10 = m10; this.m11 = m11; this.m12 = m12;
        this.m20 = m20; this.m21 = m21; this.m22 = m22;
    }

    /**
     * The point turned by this matrix: this times p as a column.
     */
    public Point3d transform(Point3d p)
    {
        return new Point3d(m00 * p.x + m01 * p.y + m02 * p.z,
                           m10 * p.x + m11 * p.y + m12 * p.z,
                           m20 * p.x + m21 * p.y + m22 * p.z);
    }
}
