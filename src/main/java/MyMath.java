/**
 * Float vector helpers for arrays indexed x=0, y=1, z=2, plus arcsine and arccosine computed with
 * a polynomial rather than Math. Each operation writes into a caller-supplied array or returns a
 * scalar; only closestPointLine2D allocates. The 2D methods read and write only the first two
 * slots, so a 3-slot array keeps its z. angle2D relies on magnitude2D and acos, and acos relies on
 * asin.
 */
public class MyMath
{
	/**
	 * Degrees-to-radians factor, pi/180 to float precision; ONERAD_inv is its reciprocal, 180/pi.
	 */
	public static final float ONERAD     = 0.017453292f;
	public static final float ONERAD_inv = 57.29578f;
	
	
	private static final int AXIS_X = 0;
	private static final int AXIS_Y = 1;
	private static final int AXIS_Z = 2;
		
	public static final float fabs(float pfval)
	{
		return pfval<0?-pfval:pfval;
	}
		
	public static final void set(float[] v, float x, float y, float z)
	{
		v[0] = x;
		v[1] = y;
		v[2] = z;
	}
	
	public static final void copy(float[] dst, float src[])
	{	
		dst[AXIS_X] = src[AXIS_X];
		dst[AXIS_Y] = src[AXIS_Y];	
		dst[AXIS_Z] = src[AXIS_Z];	
	}

	public static final void copy2D(float[] dst, float src[])
	{	
		dst[AXIS_X] = src[AXIS_X];
		dst[AXIS_Y] = src[AXIS_Y];	
	}
	
	public static final void add(float dst[], float src[])
	{
		dst[AXIS_X] += src[AXIS_X];
		dst[AXIS_Y] += src[AXIS_Y];
		dst[AXIS_Z] += src[AXIS_Z];		
	}
	

	public static final void add2D(float dst[], float src1[], float src2[])
	{
		dst[AXIS_X] = src1[AXIS_X]+src2[AXIS_X];
		dst[AXIS_Y] = src1[AXIS_Y]+src2[AXIS_Y];		
	}
	
	
	public static final void subtract2D(float dst[], float src1[], float src2[])
	{
		dst[AXIS_X] = src1[AXIS_X]-src2[AXIS_X];
		dst[AXIS_Y] = src1[AXIS_Y]-src2[AXIS_Y];		
	}

	
	public static final void mul_one2D(float dst[], float pfValue)
	{
		dst[AXIS_X] *= pfValue;
		dst[AXIS_Y] *= pfValue;		
	}
	
	public static final void mul_one2D(float dst[], float src[], float pfValue)
	{
		dst[AXIS_X] = src[AXIS_X]*pfValue;
		dst[AXIS_Y] = src[AXIS_Y]*pfValue;		
	}	
	
	public static final void negate2D(float pfVector[])
	{
		pfVector[AXIS_X] = -pfVector[AXIS_X];
		pfVector[AXIS_Y] = -pfVector[AXIS_Y];		
	}

	/**
	 * True only when srcA.x*srcB.y - srcA.y*srcB.x is strictly positive, meaning srcB lies
	 * counter-clockwise of srcA with y up; parallel vectors give false. Example: (1,0) and (0,1)
	 * give 1, so true.
	 */
	public static final boolean scross(float[] srcA, float[] srcB) 
	{
		return (srcA[AXIS_X]*srcB[AXIS_Y] - srcA[AXIS_Y]*srcB[AXIS_X])>0? true: false;
	}
	

	
	/**
	 * Components go into locals first, so dst may be the same array as srcA or srcB without
	 * corrupting the result.
	 */
	public static final void cross(float[] dst, float[] srcA, float[] srcB) 
	{
		float xh	= srcA[AXIS_Y] * srcB[AXIS_Z] - srcB[AXIS_Y] * srcA[AXIS_Z];
		float yh	= srcA[AXIS_Z] * srcB[AXIS_X] - srcB[AXIS_Z] * srcA[AXIS_X];
		float zh	= srcA[AXIS_X] * srcB[AXIS_Y] - srcB[AXIS_X] * srcA[AXIS_Y];

		dst[AXIS_X] = xh;
		dst[AXIS_Y] = yh;
		dst[AXIS_Z] = zh;
	}

	
	/**
	 * Unsigned angle in radians, 0..pi, from the normalized dot product; both vectors need
	 * non-zero length. Example: (1,0) and (0,1) give dot 0, and acos(0) is pi/2.
	 */
	public static final float angle2D(float [] v1 , float [] v2)
	{
		float res =  (v1[AXIS_X]*v2[AXIS_X]+ v1[AXIS_Y]*v2[AXIS_Y])/
		             (magnitude2D(v1)*magnitude2D(v2));
		return acos(res);					
	}

	/**
	 * Angle of v from the +x axis, taken from x over length; the sign of y is lost, so (0,1) and
	 * (0,-1) both give pi/2.
	 */
	public static final float angle2D(float [] v)
	{
		float res = v[AXIS_X]/(magnitude2D(v));
		return acos(res);					
	}
	
	
	
	/**
	 * Projects point onto the infinite line through v1 and v2. U is not clamped, so the foot can
	 * lie beyond either end. Returns false and leaves intersection untouched when v1 and v2 are
	 * under 0.01 apart. Example: v1=(0,0), v2=(2,0), point=(1,1) give U=2/4=0.5, so the result is
	 * (1,0).
	 */
	public static final boolean closestPointLine2D(final float[] point ,final float[] v1 ,final float[] v2 , float[] intersection)
	{

		float[] vector = new float[2];
			vector[AXIS_X]=v2[AXIS_X]-v1[AXIS_X];
			vector[AXIS_Y]=v2[AXIS_Y]-v1[AXIS_Y];
			
		float LineMag = magnitude2D(vector);

		if(LineMag<0.01f) return false;

		float U = ( ((point[0] - v1[0]) * (v2[0] - v1[0])) +
		                     ((point[1] - v1[1]) * (v2[1] - v1[1]))    ) / 
		    (LineMag * LineMag);
     
		intersection[0] = v1[0] + U * vector[AXIS_X];
		intersection[1] = v1[1] + U * vector[AXIS_Y];
		

		return true;	
	}
	
	
	public static final float magnitude( float[] src) 
	{
		float res = src[AXIS_X];
		res *= res;
				
		float val = src[AXIS_Y];
		val *= val;
		res += val;
				
		val = src[AXIS_Z];
		val *= val;
		res += val;		
						
		return (float)Math.sqrt(res);
	}

	
	public static final float magnitude2D( float[] src) 
	{
		float res = src[AXIS_X];
		res *= res;
				
		float val = src[AXIS_Y];
		val *= val;
		res += val;		
						
		return (float)Math.sqrt(res);
	}
	
	
	/**
	 * A zero vector has no direction, so callers must pass a vector of non-zero length.
	 */
	public static final void normalize( float[] src) 
	{
		float len = 1.0f/magnitude(src);

		src[AXIS_X] *= len;
		src[AXIS_Y] *= len;
		src[AXIS_Z] *= len;				
	}	
	
	
	public static final float squareOfDistance2D(float[] src1, float[] src2) 
	{
		float res = src2[AXIS_X] - src1[AXIS_X];
		res *= res;
		float res2 = src2[AXIS_Y] - src1[AXIS_Y];
		res2 *= res2;
		res+=res2;
				
		return res;
	}
		
	
	public static final float dot(float[] srcA, float[] srcB) 
	{
		float res = srcA[AXIS_X] * srcB[AXIS_X];

		res += srcA[AXIS_Y] * srcB[AXIS_Y];
		res += srcA[AXIS_Z] * srcB[AXIS_Z];
				
		return res;
	}	
	
	
      static final float PI = 3.141592653f; 
      static final float PIDIV2 = 1.570796327f;
	
     
     /**
      * Approximate arcsine in radians. It returns 0 for inputs outside -1..1, and returns x itself
      * when the magnitude is below 0.0001.
      */
     public static final float asin(float xx) 
     {
            float x;
            int sign,pp;
            float a,z;


            x = xx;

            if( x > 0 )
            {
                sign = 1;
                a = x;
            }
            else
            {
                sign = -1;
                a = -x;
            }

            if(a>1.0f) return 0.0f;

            if( a < 0.0001 )
            {
                z = a;
                if( sign < 0 )
                    z = -z;
            }
            else
            {
                // Above 0.5 it applies asin(a) = pi/2 - 2*asin(sqrt((1-a)/2)), so the polynomial
                // only sees arguments below 0.5. For a=1, sqrt(0)=0 and the result is pi/2.
                if( a > 0.5f)
                {
                    pp = 1;
                    z = 0.5f * (1.0f - a);
                    a = (float)Math.sqrt( z );
                    x = a;
                }
                else
                {
                    pp = 0;
                    z = a * a;
                    x = a;
                }

                // Odd polynomial x + x*z*P(z) with z = x squared, evaluated by Horner's rule.
                z =(float)((((( 0.042163199048* z + 0.024181311049) * z +0.045470025998 ) * z + 0.074953002686) * z + 0.16666752422 ) * z * x + x);
                
                if( pp>0)
                {
                    z += z;  z =  PIDIV2 - z;
                }
                // The sign was stripped at the start and is restored last, since asin(-x) =
                // -asin(x).
                if( sign < 0 )  z = - z;
            }

            return(z);
      }
        

     /**
      * Arccosine in 0..pi built on asin, returning 0 outside -1..1. Near the ends, half-angle
      * forms keep the asin arguments small: x=1 gives 2*asin(0)=0 and x=-1 gives pi. In between it
      * uses pi/2 - asin(x), so x=0 gives pi/2.
      */
     public static final float acos(float x)
     {
                if(x<-1) return 0;
    			if(x<-0.5f) return(PI-2.0f*asin((float)Math.sqrt(0.5f*(1.0f+x))));
    			if(x>1) return 0;
    			if(x>0.5f) return(2.0f*asin((float)Math.sqrt(0.5f*(1.0f-x))));

	    		return(PIDIV2-asin(x));
     }

     
     
}
