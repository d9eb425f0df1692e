/*
 * Declares small integer positions and integer-id arrays as blank static final fields. Each field
 * is assigned exactly once in the single static initializer, which runs when the class is first
 * used. The scalar fields are named by a letter and an optional digit suffix, and every array
 * lists its ids in ascending numeric order. The values are set in the static block rather than in
 * the declarations, so none is a compile-time constant. Readers fetch each field at run time, so
 * the fields cannot serve as switch case labels, and changing a value here needs no recompiling of
 * code that reads it. A position only works against an array long enough to hold it: attrO4 = 64
 * needs at least 65 entries, and among these arrays only styleIdsD3 has that many.
 */
package app.resources;

/**
 * Styleable attribute id arrays and the indices of attributes within them.
 */
public final class AttrIds {

    /**
     * attrA, attrB and attrC are set below to 14, 15 and 16, the same numbers as attrS, attrT and
     * attrU. Equal values under different names are allowed, because a position means nothing
     * until it is paired with a particular array.
     */
    public static final int attrA;

    /**
     * Each digit-suffixed field of a letter is set on its own, apart from its siblings and from
     * the plain letter field. Here attrA0 to attrA4 become 6, 1, 7, 14 and 48, so a group shares a
     * name prefix but not a range of values.
     */
    public static final int attrA0;
    public static final int attrA1;
    public static final int attrA2;
    public static final int attrA3;
    public static final int attrA4;

    public static final int attrB;

    public static final int attrB1;
    public static final int attrB2;
    public static final int attrB4;

    public static final int attrC;

    public static final int attrC0;
    public static final int attrC1;
    public static final int attrC2;
    public static final int attrC3;
    public static final int attrC4;

    /**
     * attrD0, attrD1 and attrD4 take 1, 4 and 51, each one more than the matching C value (0, 3
     * and 50). This continues the per-suffix runs that advance by one per letter.
     */
    public static final int attrD0;
    public static final int attrD1;
    public static final int attrD4;

    /**
     * From here the plain letter fields count up by one per letter with no gaps, from attrE = 0
     * through attrZ = 21.
     */
    public static final int attrE;

    public static final int attrE1;
    public static final int attrE2;
    /**
     * Each of attrE3 through attrZ3 is set equal to the plain field of the same letter, 0 up to
     * 21. The *2 fields match them from attrE2 to attrL2, and then the *2 run restarts at attrN2 =
     * 0.
     */
    public static final int attrE3;
    public static final int attrE4;

    public static final int attrF;

    public static final int attrF0;
    public static final int attrF1;
    public static final int attrF2;
    public static final int attrF3;
    public static final int attrF4;

    public static final int attrG;

    public static final int attrG0;
    public static final int attrG1;
    public static final int attrG2;
    public static final int attrG3;
    public static final int attrG4;

    public static final int attrH;

    public static final int attrH0;
    public static final int attrH1;
    public static final int attrH2;
    public static final int attrH3;
    /**
     * attrH4 is 57 while attrG4 is 54, so no *4 field holds 55 or 56. From here the *4 values rise
     * by one per letter up to attrO4 = 64.
     */
    public static final int attrH4;

    public static final int attrI;

    public static final int attrI2;
    public static final int attrI3;
    public static final int attrI4;

    public static final int attrJ;

    /**
     * attrJ0 and attrJ1 are both 0, so the J group begins new *0 and *1 runs at the same letter.
     * attrK0 and attrK1 continue both runs at 1.
     */
    public static final int attrJ0;
    public static final int attrJ1;
    public static final int attrJ2;
    public static final int attrJ3;
    public static final int attrJ4;

    public static final int attrK;

    public static final int attrK0;
    public static final int attrK1;
    public static final int attrK2;
    public static final int attrK3;
    public static final int attrK4;

    public static final int attrL;

    public static final int attrL1;
    public static final int attrL2;
    public static final int attrL3;
    public static final int attrL4;

    public static final int attrM;

    public static final int attrM0;
    public static final int attrM1;
    public static final int attrM3;
    public static final int attrM4;

    public static final int attrN;

    public static final int attrN1;
    public static final int attrN2;
    public static final int attrN3;
    public static final int attrN4;

    public static final int attrO;

    public static final int attrO0;
    public static final int attrO1;
    public static final int attrO2;
    public static final int attrO3;
    public static final int attrO4;

    public static final int attrP;

    public static final int attrP0;
    public static final int attrP1;
    public static final int attrP2;
    public static final int attrP3;

    public static final int attrQ;

    public static final int attrQ1;
    public static final int attrQ2;
    public static final int attrQ3;
    /**
     * attrQ4, attrR4 and attrS4 are 0, 1 and 2, far below the 48-to-64 values of the earlier *4
     * fields. The *4 suffix therefore does not imply one shared range.
     */
    public static final int attrQ4;

    public static final int attrR;

    public static final int attrR0;
    public static final int attrR1;
    public static final int attrR2;
    public static final int attrR3;
    public static final int attrR4;

    public static final int attrS;

    public static final int attrS0;
    public static final int attrS1;
    public static final int attrS2;
    public static final int attrS3;
    public static final int attrS4;

    public static final int attrT;

    public static final int attrT0;
    public static final int attrT2;
    public static final int attrT3;

    public static final int attrU;

    public static final int attrU1;
    public static final int attrU2;
    public static final int attrU3;

    public static final int attrV;

    public static final int attrV0;
    public static final int attrV1;
    public static final int attrV2;
    public static final int attrV3;

    public static final int attrW;

    public static final int attrW0;
    public static final int attrW2;
    public static final int attrW3;

    public static final int attrX;

    public static final int attrX0;
    /**
     * attrX1 = 0 and attrY1 = 1 begin another short *1 run, just as attrU1 = 0 and attrV1 = 1
     * began the one before.
     */
    public static final int attrX1;
    public static final int attrX2;
    public static final int attrX3;

    public static final int attrY;

    public static final int attrY0;
    public static final int attrY1;
    public static final int attrY2;
    public static final int attrY3;

    /**
     * attrZ = 21 closes the upper-case plain run. The lower-case letters below count their own
     * runs from 0 again.
     */
    public static final int attrZ;

    public static final int attrZ2;
    public static final int attrZ3;

    public static final int attrLowA0;
    public static final int attrLowA1;
    public static final int attrLowA2;
    public static final int attrLowA3;
    public static final int attrLowA4;

    /**
     * The plain lower-case fields form three runs that each start at 0: attrLowB to attrLowC (0 to
     * 1), attrLowE to attrLowK (0 to 6), and attrLowM to attrLowZ (0 to 13).
     */
    public static final int attrLowB;

    public static final int attrLowB0;
    public static final int attrLowB2;
    public static final int attrLowB3;
    public static final int attrLowB4;

    public static final int attrLowC;

    public static final int attrLowC0;
    public static final int attrLowC1;
    public static final int attrLowC3;
    public static final int attrLowC4;

    public static final int attrLowD0;
    public static final int attrLowD1;
    public static final int attrLowD2;
    public static final int attrLowD3;
    public static final int attrLowD4;

    public static final int attrLowE;

    public static final int attrLowE0;
    public static final int attrLowE1;
    public static final int attrLowE2;
    public static final int attrLowE3;
    public static final int attrLowE4;

    public static final int attrLowF;

    public static final int attrLowF0;
    public static final int attrLowF1;
    public static final int attrLowF2;
    public static final int attrLowF3;
    public static final int attrLowF4;

    public static final int attrLowG;

    public static final int attrLowG0;
    public static final int attrLowG1;
    public static final int attrLowG3;
    public static final int attrLowG4;

    public static final int attrLowH;

    public static final int attrLowH0;
    public static final int attrLowH1;
    public static final int attrLowH2;
    public static final int attrLowH3;
    public static final int attrLowH4;

    public static final int attrLowI;

    public static final int attrLowI0;
    public static final int attrLowI1;
    public static final int attrLowI2;
    public static final int attrLowI3;
    public static final int attrLowI4;

    public static final int attrLowJ;

    public static final int attrLowJ0;
    public static final int attrLowJ1;
    public static final int attrLowJ2;
    public static final int attrLowJ3;
    public static final int attrLowJ4;

    public static final int attrLowK;

    public static final int attrLowK0;
    public static final int attrLowK1;
    public static final int attrLowK3;
    public static final int attrLowK4;

    public static final int attrLowL0;
    public static final int attrLowL1;
    public static final int attrLowL2;
    public static final int attrLowL3;
    public static final int attrLowL4;

    public static final int attrLowM;

    public static final int attrLowM0;
    public static final int attrLowM1;
    public static final int attrLowM2;
    public static final int attrLowM3;
    public static final int attrLowM4;

    public static final int attrLowN;

    public static final int attrLowN0;
    public static final int attrLowN1;
    public static final int attrLowN2;
    public static final int attrLowN4;

    public static final int attrLowO;

    public static final int attrLowO0;
    public static final int attrLowO1;
    public static final int attrLowO3;
    public static final int attrLowO4;

    public static final int attrLowP;

    public static final int attrLowP0;
    public static final int attrLowP1;
    public static final int attrLowP2;
    public static final int attrLowP3;
    public static final int attrLowP4;

    public static final int attrLowQ;

    public static final int attrLowQ0;
    public static final int attrLowQ1;
    public static final int attrLowQ3;
    public static final int attrLowQ4;

    public static final int attrLowR;

    public static final int attrLowR0;
    public static final int attrLowR1;
    public static final int attrLowR2;
    public static final int attrLowR3;
    public static final int attrLowR4;

    public static final int attrLowS;

    public static final int attrLowS0;
    public static final int attrLowS1;
    public static final int attrLowS3;
    public static final int attrLowS4;

    public static final int attrLowT;

    public static final int attrLowT1;
    public static final int attrLowT2;
    public static final int attrLowT3;
    public static final int attrLowT4;

    public static final int attrLowU;

    public static final int attrLowU0;
    public static final int attrLowU1;
    public static final int attrLowU2;
    public static final int attrLowU3;
    public static final int attrLowU4;

    public static final int attrLowV;

    public static final int attrLowV0;
    public static final int attrLowV2;
    public static final int attrLowV3;
    public static final int attrLowV4;

    public static final int attrLowW;

    public static final int attrLowW0;
    public static final int attrLowW1;
    public static final int attrLowW2;
    public static final int attrLowW3;
    public static final int attrLowW4;

    public static final int attrLowX;

    public static final int attrLowX0;
    public static final int attrLowX1;
    public static final int attrLowX2;
    public static final int attrLowX3;
    public static final int attrLowX4;

    public static final int attrLowY;

    public static final int attrLowY0;
    public static final int attrLowY1;
    public static final int attrLowY2;
    public static final int attrLowY3;
    public static final int attrLowY4;

    public static final int attrLowZ;

    public static final int attrLowZ0;
    public static final int attrLowZ2;
    public static final int attrLowZ3;
    public static final int attrLowZ4;
    
    /** Attribute id arrays of the declared styleables. */
    public static final int[] styleIdsLowA;
    public static final int[] styleIdsLowD;
    public static final int[] styleIdsLowL;
    public static final int[] styleIdsD;
    public static final int[] styleIdsT0;
    public static final int[] styleIdsB0;
    public static final int[] styleIdsE0;
    public static final int[] styleIdsI0;
    public static final int[] styleIdsL0;
    public static final int[] styleIdsN0;
    public static final int[] styleIdsQ0;
    public static final int[] styleIdsU0;
    public static final int[] styleIdsZ0;
    
    public static final int[] styleIdsLowB1;
    public static final int[] styleIdsLowV1;
    public static final int[] styleIdsLowZ1;
    public static final int[] styleIdsI1;
    public static final int[] styleIdsT1;
    public static final int[] styleIdsW1;
    public static final int[] styleIdsZ1;
    
    public static final int[] styleIdsLowC2;
    public static final int[] styleIdsLowG2;
    public static final int[] styleIdsLowK2;
    public static final int[] styleIdsLowO2;
    public static final int[] styleIdsLowQ2;
    public static final int[] styleIdsLowS2;
    public static final int[] styleIdsD2;
    public static final int[] styleIdsM2;
    
    public static final int[] styleIdsLowN3;
    public static final int[] styleIdsB3;
    public static final int[] styleIdsD3;
    
    public static final int[] styleIdsP4;
    
    static {
        // Java requires every blank final above to be definitely assigned exactly once in this
        // block. A missing assignment or a second one fails compilation, and the first read of any
        // field in this class runs the whole block beforehand.
        attrA = 14;
        
        attrA0 = 6;
        attrA1 = 1;
        attrA2 = 7;
        attrA3 = 14;
        attrA4 = 48;
        
        attrB = 15;
        
        attrB1 = 2;
        attrB2 = 8;
        attrB4 = 49;
        
        attrC = 16;
        
        attrC0 = 0;
        attrC1 = 3;
        attrC2 = 9;
        attrC3 = 0;
        attrC4 = 50;
        
        attrD0 = 1;
        attrD1 = 4;
        attrD4 = 51;
        
        attrE = 0;
        
        attrE1 = 6;
        attrE2 = 0;
        attrE3 = 0;
        attrE4 = 52;
        
        attrF = 1;
        
        attrF0 = 0;
        attrF1 = 7;
        attrF2 = 1;
        attrF3 = 1;
        attrF4 = 53;
        
        attrG = 2;
        
        attrG0 = 1;
        attrG1 = 8;
        attrG2 = 2;
        attrG3 = 2;
        attrG4 = 54;
        
        attrH = 3;
        
        attrH0 = 2;
        attrH1 = 9;
        attrH2 = 3;
        attrH3 = 3;
        attrH4 = 57;
        
        attrI = 4;
        
        attrI2 = 4;
        attrI3 = 4;
        attrI4 = 58;
        
        attrJ = 5;
        
        attrJ0 = 0;
        attrJ1 = 0;
        attrJ2 = 5;
        attrJ3 = 5;
        attrJ4 = 59;
        
        attrK = 6;
        
        attrK0 = 1;
        attrK1 = 1;
        attrK2 = 6;
        attrK3 = 6;
        attrK4 = 60;
        
        attrL = 7;
        
        attrL1 = 2;
        attrL2 = 7;
        attrL3 = 7;
        attrL4 = 61;
        
        attrM = 8;
        
        attrM0 = 0;
        attrM1 = 3;
        attrM3 = 8;
        attrM4 = 62;
        
        attrN = 9;
        
        attrN1 = 4;
        attrN2 = 0;
        attrN3 = 9;
        attrN4 = 63;
        
        attrO = 10;
        
        attrO0 = 0;
        attrO1 = 5;
        attrO2 = 1;
        attrO3 = 10;
        attrO4 = 64;
        
        attrP = 11;
        
        attrP0 = 1;
        attrP1 = 6;
        attrP2 = 2;
        attrP3 = 11;
        
        attrQ = 12;
        
        attrQ1 = 7;
        attrQ2 = 3;
        attrQ3 = 12;
        attrQ4 = 0;
        
        attrR = 13;
        
        attrR0 = 0;
        attrR1 = 8;
        attrR2 = 4;
        attrR3 = 13;
        attrR4 = 1;
        
        attrS = 14;
        
        attrS0 = 1;
        attrS1 = 9;
        attrS2 = 5;
        attrS3 = 14;
        attrS4 = 2;
        
        attrT = 15;
        
        attrT0 = 2;
        attrT2 = 6;
        attrT3 = 15;
        
        attrU = 16;
        
        attrU1 = 0;
        attrU2 = 7;
        attrU3 = 16;
        
        attrV = 17;
        
        attrV0 = 0;
        attrV1 = 1;
        attrV2 = 8;
        attrV3 = 17;
        
        attrW = 18;
        
        attrW0 = 1;
        attrW2 = 9;
        attrW3 = 18;
        
        attrX = 19;
        
        attrX0 = 2;
        attrX1 = 0;
        attrX2 = 10;
        attrX3 = 19;
        
        attrY = 20;
        
        attrY0 = 3;
        attrY1 = 1;
        attrY2 = 11;
        attrY3 = 20;
        
        attrZ = 21;
        
        attrZ2 = 12;
        attrZ3 = 21;
        
        // attrLowA0 = 22 begins the longest *0 run, which rises by one per letter to attrLowS0 =
        // 41. The value 38 is left out, between attrLowP0 = 37 and attrLowQ0 = 39.
        attrLowA0 = 22;
        attrLowA1 = 0;
        // The lower-case *2 fields form short runs that restart at 0: attrLowA2 to attrLowB2 (0 to
        // 1), attrLowD2 to attrLowF2 (0 to 2), attrLowH2 to attrLowJ2 (0 to 2), and attrLowL2 to
        // attrLowN2 (0 to 2). attrLowP2 and attrLowR2 are single zeros, and attrLowT2 to attrLowZ2
        // run 0 to 6.
        attrLowA2 = 0;
        // attrLowA3 to attrLowM3 rise from 13 to 25, a run that starts at 13 rather than 0.
        // attrLowO3 then restarts at 0 and climbs to attrLowY3 = 10.
        attrLowA3 = 13;
        // attrLowA4 = 22 opens a *4 run that climbs by one per letter to attrLowZ4 = 47 and joins
        // attrA4 = 48. Together the *4 fields cover 22 to 54 and 57 to 64 with no value repeated.
        attrLowA4 = 22;
        
        attrLowB = 0;
        
        attrLowB0 = 23;
        attrLowB2 = 1;
        attrLowB3 = 14;
        attrLowB4 = 23;
        
        attrLowC = 1;
        
        attrLowC0 = 24;
        // attrLowC1 = 0 starts a *1 run that climbs by one per letter to attrLowS1 = 16. attrLowT1
        // then jumps to 19, and attrLowU1 is 20.
        attrLowC1 = 0;
        attrLowC3 = 15;
        attrLowC4 = 24;
        
        attrLowD0 = 25;
        attrLowD1 = 1;
        attrLowD2 = 0;
        attrLowD3 = 16;
        attrLowD4 = 25;
        
        attrLowE = 0;
        
        attrLowE0 = 26;
        attrLowE1 = 2;
        attrLowE2 = 1;
        attrLowE3 = 17;
        attrLowE4 = 26;
        
        attrLowF = 1;
        
        attrLowF0 = 27;
        attrLowF1 = 3;
        attrLowF2 = 2;
        attrLowF3 = 18;
        attrLowF4 = 27;
        
        attrLowG = 2;
        
        attrLowG0 = 28;
        attrLowG1 = 4;
        attrLowG3 = 19;
        attrLowG4 = 28;
        
        attrLowH = 3;
        
        attrLowH0 = 29;
        attrLowH1 = 5;
        attrLowH2 = 0;
        attrLowH3 = 20;
        attrLowH4 = 29;
        
        attrLowI = 4;
        
        attrLowI0 = 30;
        attrLowI1 = 6;
        attrLowI2 = 1;
        attrLowI3 = 21;
        attrLowI4 = 30;
        
        attrLowJ = 5;
        
        attrLowJ0 = 31;
        attrLowJ1 = 7;
        attrLowJ2 = 2;
        attrLowJ3 = 22;
        attrLowJ4 = 31;

        attrLowK = 6;
        
        attrLowK0 = 32;
        attrLowK1 = 8;
        attrLowK3 = 23;
        attrLowK4 = 32;
        
        attrLowL0 = 33;
        attrLowL1 = 9;
        attrLowL2 = 0;
        attrLowL3 = 24;
        attrLowL4 = 33;
        
        attrLowM = 0;
        
        attrLowM0 = 34;
        attrLowM1 = 10;
        attrLowM2 = 1;
        attrLowM3 = 25;
        attrLowM4 = 34;
        
        attrLowN = 1;
        
        attrLowN0 = 35;
        attrLowN1 = 11;
        attrLowN2 = 2;
        attrLowN4 = 35;
        
        attrLowO = 2;
        
        attrLowO0 = 36;
        attrLowO1 = 12;
        attrLowO3 = 0;
        attrLowO4 = 36;
        
        attrLowP = 3;
        
        attrLowP0 = 37;
        attrLowP1 = 13;
        attrLowP2 = 0;
        attrLowP3 = 1;
        attrLowP4 = 37;
        
        attrLowQ = 4;
        
        attrLowQ0 = 39;
        attrLowQ1 = 14;
        attrLowQ3 = 2;
        attrLowQ4 = 38;

        attrLowR = 5;
        
        attrLowR0 = 40;
        attrLowR1 = 15;
        attrLowR2 = 0;
        attrLowR3 = 3;
        attrLowR4 = 39;

        attrLowS = 6;
        
        attrLowS0 = 41;
        attrLowS1 = 16;
        attrLowS3 = 4;
        attrLowS4 = 40;
        
        attrLowT = 7;
        
        attrLowT1 = 19;
        attrLowT2 = 0;
        attrLowT3 = 5;
        attrLowT4 = 41;
        
        attrLowU = 8;
        
        attrLowU0 = 0;
        attrLowU1 = 20;
        attrLowU2 = 1;
        attrLowU3 = 6;
        attrLowU4 = 42;
        
        attrLowV = 9;
        
        attrLowV0 = 1;
        attrLowV2 = 2;
        attrLowV3 = 7;
        attrLowV4 = 43;

        attrLowW = 10;
        
        attrLowW0 = 2;
        attrLowW1 = 0;
        attrLowW2 = 3;
        attrLowW3 = 8;
        attrLowW4 = 44;

        attrLowX = 11;
        
        attrLowX0 = 3;
        attrLowX1 = 1;
        attrLowX2 = 4;
        attrLowX3 = 9;
        attrLowX4 = 45;
        
        attrLowY = 12;
        
        attrLowY0 = 4;
        attrLowY1 = 2;
        attrLowY2 = 5;
        attrLowY3 = 10;
        attrLowY4 = 46;

        attrLowZ = 13;
        
        attrLowZ0 = 5;
        attrLowZ2 = 6;
        attrLowZ3 = 12;
        attrLowZ4 = 47;
        
        // Two entries, so only positions 0 and 1 are in bounds.
        styleIdsLowA = new int [] {
                2130969113,
                2130969114,
        };
        
        // Seven entries, at positions 0 to 6. Inserting an id into any of these arrays moves every
        // later entry up by one position, so a position held in a field above would then name a
        // different entry unless it is updated too.
        styleIdsLowD = new int [] {
                2130968638,
                2130968648,
                2130968650,
                2130968988,
                2130969172,
                2130969223,
                2130969521,
        };
        
        // 18 entries, at positions 0 to 17. Its first id, 16843039, also opens styleIdsD2 and
        // appears in styleIdsD and styleIdsD3. Its last two ids, 2130969309 and 2130969312, recur
        // together in styleIdsD, styleIdsLowB1, styleIdsZ1 and styleIdsD3. So one id can sit at a
        // different position in each array: 2130969309 is at 16 here but at 0 in styleIdsZ1.
        styleIdsLowL = new int [] {
                16843039,
                16843840,
                2130968646,
                2130968657,
                2130968658,
                2130968659,
                2130968660,
                2130968661,
                2130968663,
                2130968664,
                2130968665,
                2130968966,
                2130969234,
                2130969236,
                2130969237,
                2130969240,
                2130969309,
                2130969312,
        };

        // 42 entries, at positions 0 to 41. Because of the ascending order, the seven ids below
        // 2130968711 come first, and 2130968711 sits at position 7.
        styleIdsD = new int [] {
                16842804,
                16842901,
                16842904,
                16842923,
                16843039,
                16843087,
                16843237,
                2130968711,
                2130968712,
                2130968715,
                2130968716,
                2130968718,
                2130968719,
                2130968720,
                2130968722,
                2130968723,
                2130968724,
                2130968725,
                2130968726,
                2130968727,
                2130968728,
                2130968733,
                2130968734,
                2130968735,
                2130968737,
                2130968752,
                2130968753,
                2130968754,
                2130968755,
                2130968756,
                2130968757,
                2130968758,
                2130968896,
                2130968979,
                2130968991,
                2130968995,
                2130969293,
                2130969309,
                2130969312,
                2130969321,
                2130969438,
                2130969442,
        };
        
        // Seven entries. It shares 2130969307 and 2130969330 with styleIdsLowV1.
        styleIdsT0 = new int [] {
                2130968710,
                2130968729,
                2130968730,
                2130968731,
                2130969307,
                2130969329,
                2130969330,
        };
        
        // Two entries, at positions 0 and 1.
        styleIdsB0 = new int [] {
                2130968748,
                2130968751,
        };
        
        // Three entries. Its middle id, 2130969163, is also the single entry of styleIdsLowO2.
        styleIdsE0 = new int [] {
                2130968749, 
                2130969163,
                2130969308,
        };
        
        // Two entries. Its first id is the whole of styleIdsL0, so that id is at position 0 in
        // both arrays.
        styleIdsI0 = new int [] {
                2130968655,
                2130968656,
        };
        
        // A single entry, so only position 0 is valid.
        styleIdsL0 = new int [] {
                2130968655,
        };
        
        // Two entries, at positions 0 and 1.
        styleIdsN0 = new int [] {
                2130969032,
                2130969119, 
        };
        
        // Three entries. The two smaller ids precede 2130968963 because of the ascending order.
        styleIdsQ0 = new int [] {
                16843017,
                16843264,
                2130968963,
        };
        
        // Four consecutive ids, 2130968639 to 2130968642, at positions 0 to 3.
        styleIdsU0 = new int [] {
                2130968639,
                2130968640,
                2130968641,
                2130968642,
        };
        
        // A single entry, at position 0.
        styleIdsZ0 = new int [] {
                16843296,
        };
        
        // 21 entries, at positions 0 to 20. It shares 16843191 to 16843194 with styleIdsI1, where
        // they sit at positions 0 to 3 instead of 1 to 4 here.
        styleIdsLowB1 = new int [] {
                16842964,
                16843191,
                16843192,
                16843193,
                16843194,
                16843237,
                2130968646,
                2130968647,
                2130968819,
                2130968882,
                2130968990,
                2130968992,
                2130968993,
                2130968994,
                2130968996,
                2130968997,
                2130969293,
                2130969309,
                2130969312,
                2130969362,
                2130969363,
        };
        
        // Three entries, at positions 0 to 2.
        styleIdsLowV1 = new int [] {
                2130968709,
                2130969307,
                2130969330,
        };
        
        // Ten entries, at positions 0 to 9.
        styleIdsLowZ1 = new int [] {
                16843277,
                2130968843,
                2130968844,
                2130968845,
                2130968846,
                2130969222,
                2130969283,
                2130969541,
                2130969542,
                2130969543,
        };
        
        // Ten entries. Its first four ids repeat those of styleIdsLowB1.
        styleIdsI1 = new int [] {
                16843191,
                16843192,
                16843193,
                16843194,
                2130969016,
                2130969025,
                2130969026,
                2130969033,
                2130969034,
                2130969038,
        };
        
        // Holds the same two ids in the same order as styleIdsW1, but it is a separate array
        // object. Writing an element of one leaves the other unchanged.
        styleIdsT1 = new int [] {
                2130968696,
                2130969518,
        };
        
        styleIdsW1 = new int [] {
                2130968696,
                2130969518,
        };
        
        // Two entries, the same pair that ends styleIdsLowL.
        styleIdsZ1 = new int [] {
                2130969309,
                2130969312,
        };
        
        // Three entries. It ends with the same two ids as styleIdsLowG2, which differs only in its
        // first entry.
        styleIdsLowC2 = new int [] {
                16843958,
                16844159,
                2130969118,
        };
        
        styleIdsLowG2 = new int [] {
                16842804,
                16844159,
                2130969118,
        };
        
        // Three entries, at positions 0 to 2.
        styleIdsLowK2 = new int [] {
                2130969217,
                2130969367,
                2130969464,
        };
        
        // A single entry, at position 0.
        styleIdsLowO2 = new int [] {
                2130969163,
        };
        
        // A single entry, at position 0.
        styleIdsLowQ2 = new int [] {
                2130968662,
        };
        
        // Ten entries spanning 2130968814 to 2130968824, with 2130968819 left out. That id appears
        // in styleIdsLowB1 instead.
        styleIdsLowS2 = new int [] {
                2130968814,
                2130968815,
                2130968816,
                2130968817,
                2130968818,
                2130968820,
                2130968821,
                2130968822,
                2130968823,
                2130968824,
        };
        
        // Eight entries, at positions 0 to 7.
        styleIdsD2 = new int [] {
                16843039,
                2130968608,
                2130968620,
                2130968643,
                2130968646,
                2130968647,
                2130968882,
                2130969170,
        };
        
        // 26 entries from 2130969381 to 2130969407, with 2130969404 skipped. Up to 2130969403, an
        // id's position is its offset from 2130969381; after the gap it is one less, so 2130969405
        // sits at position 23.
        styleIdsM2 = new int [] {
                2130969381,
                2130969382,
                2130969383,
                2130969384,
                2130969385,
                2130969386,
                2130969387,
                2130969388,
                2130969389,
                2130969390,
                2130969391,
                2130969392,
                2130969393,
                2130969394,
                2130969395,
                2130969396,
                2130969397,
                2130969398,
                2130969399,
                2130969400,
                2130969401,
                2130969402,
                2130969403,
                2130969405,
                2130969406,
                2130969407,
        };
        
        // 16 entries, at positions 0 to 15.
        styleIdsLowN3 = new int [] {
                16842901,
                16842902,
                16842903,
                16842904,
                16842906,
                16842907,
                16843105,
                16843106,
                16843107,
                16843108,
                16843692,
                16844165,
                2130968951,
                2130968960,
                2130969413,
                2130969441,
        };
        
        // A single entry, at position 0.
        styleIdsB3 = new int [] {
                2130969439,
        };
        
        // 65 entries, at positions 0 to 64. It is the longest array here and the only one in which
        // positions 42 to 64 are in bounds. The next longest, styleIdsD, stops at 41.
        styleIdsD3 = new int [] {
                16842766,
                16842906,
                16843039,
                16843071,
                16843088,
                2130968672,
                2130968673,
                2130968674,
                2130968675,
                2130968676,
                2130968677,
                2130968678,
                2130968679,
                2130968680,
                2130968681,
                2130968682,
                2130968825,
                2130968826,
                2130968827,
                2130968828,
                2130968829,
                2130968830,
                2130968887,
                2130968888,
                2130968889,
                2130968890,
                2130968891,
                2130968892,
                2130968897,
                2130968898,
                2130968899,
                2130968900,
                2130968901,
                2130968902,
                2130968903,
                2130968906,
                2130968974,
                2130968975,
                2130968976,
                2130968977,
                2130968982,
                2130968983,
                2130968984,
                2130968985,
                2130969244,
                2130969245,
                2130969246,
                2130969247,
                2130969248,
                2130969257,
                2130969258,
                2130969259,
                2130969272,
                2130969273,
                2130969274,
                2130969309,
                2130969312,
                2130969344,
                2130969345,
                2130969346,
                2130969347,
                2130969348,
                2130969371,
                2130969372,
                2130969373,
        };

        // Three entries. Its first id, 16842804, also begins styleIdsD and styleIdsLowG2.
        styleIdsP4 = new int [] {
                16842804,
                2130968894,
                2130968895,
        };
    }
}
