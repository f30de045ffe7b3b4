/*
 * Holds a table of named integer values and integer arrays, and nothing else: the class is
 * abstract and declares no methods, so nothing here computes a value or calls anything. Each
 * scalar is a static final int set from a literal, which makes it a compile-time constant that the
 * compiler copies into any class reading it; a changed value reaches such a class only once that
 * class is recompiled. Each array is built once, when the class is initialised, and every reader
 * gets that same instance. Reading a scalar does not trigger that initialisation, while reading
 * any array field does.
 */
package app.resources2;

/**
 * This class contains resource references and IDs.
 */
@SuppressWarnings("UnusedDeclaration")
public abstract class ResourceIds {
	/**
	 * RES_A to RES_F (22 to 27) continue the run that starts at RES_e = 0 and climbs by one per
	 * letter to RES_z = 21. A separate run starts at RES_Z = 0 and goes from RES_H = 1 to RES_V =
	 * 15. As a result, RES_e and RES_Z both hold 0, and RES_f and RES_H both hold 1.
	 */
	public static final int RES_A = 22;
	/**
	 * Names ending in 0 mostly count up by letter: RES_A0 = 0 and RES_B0 = 1, then RES_C0 jumps to
	 * 3 and the run climbs one per letter to RES_Z0 = 26. The lowercase run restarts with RES_a0 =
	 * 1, so RES_B0 and RES_a0 share the value 1.
	 */
	public static final int RES_A0 = 0;
	public static final int RES_A1 = 3;
	/**
	 * The 2-suffix run starts here at 1 and rises one per letter to RES_S2 = 19, then skips 20, so
	 * RES_T2 to RES_V2 hold 21 to 23. RES_X2 = 0 begins another run, and RES_C0 and RES_C2 end up
	 * with the same value 3.
	 */
	public static final int RES_A2 = 1;
	/**
	 * RES_A3 to RES_C3 (7 to 9) stand apart from the run that starts at RES_E3 = 0 and reaches
	 * RES_L3 = 7, so RES_A3 and RES_L3 are equal. Code that only compares values cannot tell the
	 * two apart.
	 */
	public static final int RES_A3 = 7;
	/**
	 * RES_A5 to RES_F5 hold 4 to 9. RES_N5 to RES_Z5 run from 1 to 13 and cover that same span
	 * again, so RES_A5 and RES_Q5 are both 4, and RES_F5 and RES_V5 are both 9.
	 */
	public static final int RES_A5 = 4;
	/**
	 * The 6-suffix capitals form one unbroken run from RES_A6 = 10 to RES_Z6 = 35. The lowercase
	 * RES_a6 = 14 to RES_m6 = 26 overlap it letter for letter from RES_E6 on, so for example
	 * RES_a6 equals RES_E6.
	 */
	public static final int RES_A6 = 10;
	/**
	 * Names ending in 7 start at RES_a7 = 36 and rise by one per lowercase letter to RES_z7 = 61.
	 * RES_A7 continues with 62, then RES_B7 jumps to 65 and the run climbs to RES_K7 = 74.
	 */
	public static final int RES_A7 = 62;
	public static final int RES_B = 23;
	public static final int RES_B0 = 1;
	public static final int RES_B1 = 4;
	public static final int RES_B2 = 2;
	public static final int RES_B3 = 8;
	/**
	 * A switch that used both RES_A0 and RES_B4 as case labels would not compile, since both fold
	 * to the constant 0. The same clash arises for any two names here that share a value.
	 */
	public static final int RES_B4 = 0;
	public static final int RES_B5 = 5;
	public static final int RES_B6 = 11;
	public static final int RES_B7 = 65;
	public static final int RES_C = 24;
	public static final int RES_C0 = 3;
	public static final int RES_C2 = 3;
	public static final int RES_C3 = 9;
	public static final int RES_C4 = 1;
	public static final int RES_C5 = 6;
	public static final int RES_C6 = 12;
	public static final int RES_C7 = 66;
	public static final int RES_D = 25;
	public static final int RES_D0 = 4;
	/**
	 * Among the capitals, names ending in 1 hold only 0, 1 or 2, in short runs such as RES_G1 = 0,
	 * RES_H1 = 1, RES_I1 = 2. Every one of these therefore equals some other name's value.
	 */
	public static final int RES_D1 = 0;
	public static final int RES_D2 = 4;
	public static final int RES_D4 = 2;
	public static final int RES_D5 = 7;
	public static final int RES_D6 = 13;
	public static final int RES_D7 = 67;
	public static final int RES_E = 26;
	public static final int RES_E0 = 5;
	public static final int RES_E1 = 1;
	public static final int RES_E2 = 5;
	public static final int RES_E3 = 0;
	public static final int RES_E4 = 3;
	public static final int RES_E5 = 8;
	public static final int RES_E6 = 14;
	public static final int RES_E7 = 68;
	public static final int RES_F = 27;
	public static final int RES_F0 = 6;
	public static final int RES_F2 = 6;
	public static final int RES_F3 = 1;
	public static final int RES_F4 = 4;
	public static final int RES_F5 = 9;
	public static final int RES_F6 = 15;
	public static final int RES_F7 = 69;
	public static final int RES_G0 = 7;
	public static final int RES_G1 = 0;
	public static final int RES_G2 = 7;
	public static final int RES_G3 = 2;
	public static final int RES_G6 = 16;
	public static final int RES_G7 = 70;
	public static final int RES_H = 1;
	public static final int RES_H0 = 8;
	public static final int RES_H1 = 1;
	public static final int RES_H2 = 8;
	public static final int RES_H3 = 3;
	public static final int RES_H5 = 0;
	public static final int RES_H6 = 17;
	public static final int RES_H7 = 71;
	public static final int RES_I = 2;
	public static final int RES_I0 = 9;
	public static final int RES_I1 = 2;
	public static final int RES_I2 = 9;
	public static final int RES_I3 = 4;
	public static final int RES_I6 = 18;
	public static final int RES_I7 = 72;
	public static final int RES_J = 3;
	public static final int RES_J0 = 10;
	public static final int RES_J2 = 10;
	public static final int RES_J3 = 5;
	public static final int RES_J5 = 0;
	public static final int RES_J6 = 19;
	public static final int RES_J7 = 73;
	public static final int RES_K = 4;
	public static final int RES_K0 = 11;
	public static final int RES_K2 = 11;
	public static final int RES_K3 = 6;
	public static final int RES_K6 = 20;
	public static final int RES_K7 = 74;
	public static final int RES_L = 5;
	public static final int RES_L0 = 12;
	public static final int RES_L2 = 12;
	public static final int RES_L3 = 7;
	/**
	 * Names ending in 4 restart at 0 ten times (RES_B4, RES_L4, RES_P4, RES_T4, RES_b4, RES_g4,
	 * RES_j4, RES_m4, RES_q4 and RES_w4), so the value 0 matches ten 4-suffix names at once.
	 */
	public static final int RES_L4 = 0;
	public static final int RES_L6 = 21;
	public static final int RES_M = 6;
	public static final int RES_M0 = 13;
	public static final int RES_M2 = 13;
	public static final int RES_M3 = 11;
	public static final int RES_M5 = 0;
	public static final int RES_M6 = 22;
	/**
	 * RES_M7 to RES_O7 restart at 0 rather than following RES_K7 = 74. They therefore collide with
	 * small values elsewhere, for example RES_M7 equals RES_A0 and RES_N7 equals RES_B0.
	 */
	public static final int RES_M7 = 0;
	public static final int RES_N = 7;
	public static final int RES_N0 = 14;
	public static final int RES_N2 = 14;
	public static final int RES_N3 = 12;
	public static final int RES_N5 = 1;
	public static final int RES_N6 = 23;
	public static final int RES_N7 = 1;
	public static final int RES_O = 8;
	public static final int RES_O0 = 15;
	public static final int RES_O1 = 0;
	public static final int RES_O2 = 15;
	public static final int RES_O5 = 2;
	public static final int RES_O6 = 24;
	public static final int RES_O7 = 2;
	public static final int RES_P = 9;
	public static final int RES_P0 = 16;
	public static final int RES_P1 = 1;
	public static final int RES_P2 = 16;
	public static final int RES_P3 = 0;
	public static final int RES_P4 = 0;
	public static final int RES_P5 = 3;
	public static final int RES_P6 = 25;
	public static final int RES_Q = 10;
	public static final int RES_Q0 = 17;
	public static final int RES_Q2 = 17;
	public static final int RES_Q3 = 1;
	public static final int RES_Q5 = 4;
	public static final int RES_Q6 = 26;
	public static final int RES_R = 11;
	public static final int RES_R0 = 18;
	public static final int RES_R2 = 18;
	public static final int RES_R3 = 2;
	public static final int RES_R5 = 5;
	public static final int RES_R6 = 27;
	public static final int RES_S = 12;
	public static final int RES_S0 = 19;
	public static final int RES_S1 = 0;
	public static final int RES_S2 = 19;
	public static final int RES_S3 = 3;
	public static final int RES_S5 = 6;
	public static final int RES_S6 = 28;
	public static final int RES_T = 13;
	public static final int RES_T0 = 20;
	public static final int RES_T2 = 21;
	public static final int RES_T3 = 4;
	public static final int RES_T4 = 0;
	public static final int RES_T5 = 7;
	public static final int RES_T6 = 29;
	public static final int RES_U = 14;
	public static final int RES_U0 = 21;
	public static final int RES_U2 = 22;
	public static final int RES_U3 = 6;
	public static final int RES_U4 = 1;
	public static final int RES_U5 = 8;
	public static final int RES_U6 = 30;
	public static final int RES_V = 15;
	public static final int RES_V0 = 22;
	public static final int RES_V1 = 0;
	public static final int RES_V2 = 23;
	public static final int RES_V3 = 7;
	public static final int RES_V4 = 2;
	public static final int RES_V5 = 9;
	public static final int RES_V6 = 31;
	public static final int RES_W0 = 23;
	public static final int RES_W1 = 1;
	public static final int RES_W3 = 8;
	public static final int RES_W4 = 3;
	public static final int RES_W5 = 10;
	public static final int RES_W6 = 32;
	public static final int RES_X0 = 24;
	public static final int RES_X2 = 0;
	public static final int RES_X3 = 9;
	public static final int RES_X4 = 4;
	public static final int RES_X5 = 11;
	public static final int RES_X6 = 33;
	public static final int RES_Y0 = 25;
	public static final int RES_Y1 = 0;
	public static final int RES_Y2 = 1;
	public static final int RES_Y3 = 10;
	public static final int RES_Y4 = 5;
	public static final int RES_Y5 = 12;
	public static final int RES_Y6 = 34;
	public static final int RES_Z = 0;
	public static final int RES_Z0 = 26;
	public static final int RES_Z1 = 1;
	public static final int RES_Z2 = 2;
	public static final int RES_Z4 = 6;
	public static final int RES_Z5 = 13;
	public static final int RES_Z6 = 35;
	public static final int RES_a0 = 1;
	public static final int RES_a1 = 27;
	public static final int RES_a2 = 2;
	public static final int RES_a3 = 3;
	public static final int RES_a5 = 7;
	public static final int RES_a6 = 14;
	public static final int RES_a7 = 36;
	public static final int RES_b0 = 2;
	public static final int RES_b1 = 28;
	public static final int RES_b3 = 4;
	public static final int RES_b4 = 0;
	public static final int RES_b5 = 8;
	public static final int RES_b6 = 15;
	public static final int RES_b7 = 37;
	public static final int RES_c0 = 3;
	public static final int RES_c1 = 29;
	public static final int RES_c3 = 5;
	public static final int RES_c4 = 1;
	public static final int RES_c5 = 9;
	public static final int RES_c6 = 16;
	public static final int RES_c7 = 38;
	public static final int RES_d0 = 4;
	public static final int RES_d1 = 30;
	public static final int RES_d2 = 0;
	public static final int RES_d4 = 2;
	public static final int RES_d6 = 17;
	public static final int RES_d7 = 39;
	public static final int RES_e = 0;
	public static final int RES_e0 = 5;
	public static final int RES_e1 = 31;
	public static final int RES_e2 = 1;
	public static final int RES_e3 = 0;
	public static final int RES_e4 = 3;
	/**
	 * Among lowercase 5-suffix names, RES_e5 = 0 starts a run to RES_k5 = 6, RES_l5 and RES_m5
	 * then jump to 9 and 10, and RES_w5 = 0 to RES_z5 = 3 restart the count.
	 */
	public static final int RES_e5 = 0;
	public static final int RES_e6 = 18;
	public static final int RES_e7 = 40;
	public static final int RES_f = 1;
	public static final int RES_f0 = 6;
	public static final int RES_f1 = 32;
	public static final int RES_f2 = 2;
	public static final int RES_f3 = 2;
	public static final int RES_f5 = 1;
	public static final int RES_f6 = 19;
	public static final int RES_f7 = 41;
	public static final int RES_g = 2;
	public static final int RES_g0 = 7;
	public static final int RES_g1 = 33;
	public static final int RES_g2 = 3;
	public static final int RES_g3 = 4;
	public static final int RES_g4 = 0;
	public static final int RES_g5 = 2;
	public static final int RES_g6 = 20;
	public static final int RES_g7 = 42;
	public static final int RES_h = 3;
	public static final int RES_h0 = 8;
	public static final int RES_h1 = 34;
	public static final int RES_h2 = 4;
	public static final int RES_h3 = 7;
	public static final int RES_h4 = 1;
	public static final int RES_h5 = 3;
	public static final int RES_h6 = 21;
	public static final int RES_h7 = 43;
	public static final int RES_i = 4;
	public static final int RES_i0 = 9;
	public static final int RES_i1 = 35;
	public static final int RES_i5 = 4;
	public static final int RES_i6 = 22;
	public static final int RES_i7 = 44;
	public static final int RES_j = 5;
	public static final int RES_j0 = 10;
	public static final int RES_j1 = 36;
	public static final int RES_j3 = 1;
	public static final int RES_j4 = 0;
	public static final int RES_j5 = 5;
	public static final int RES_j6 = 23;
	public static final int RES_j7 = 45;
	public static final int RES_k = 6;
	public static final int RES_k0 = 11;
	public static final int RES_k1 = 37;
	public static final int RES_k2 = 0;
	public static final int RES_k3 = 2;
	public static final int RES_k4 = 1;
	public static final int RES_k5 = 6;
	public static final int RES_k6 = 24;
	public static final int RES_k7 = 46;
	public static final int RES_l = 7;
	public static final int RES_l0 = 12;
	/**
	 * RES_k1 is 37 and RES_l1 is 39, so no 1-suffix name holds 38. The run then continues to
	 * RES_n1 = 41, while RES_p1 restarts at 0.
	 */
	public static final int RES_l1 = 39;
	public static final int RES_l2 = 1;
	public static final int RES_l3 = 3;
	public static final int RES_l5 = 9;
	public static final int RES_l6 = 25;
	public static final int RES_l7 = 47;
	public static final int RES_m = 8;
	public static final int RES_m0 = 13;
	public static final int RES_m1 = 40;
	public static final int RES_m2 = 2;
	public static final int RES_m3 = 4;
	public static final int RES_m4 = 0;
	public static final int RES_m5 = 10;
	public static final int RES_m6 = 26;
	public static final int RES_m7 = 48;
	public static final int RES_n = 9;
	public static final int RES_n0 = 14;
	public static final int RES_n1 = 41;
	public static final int RES_n2 = 3;
	public static final int RES_n3 = 5;
	public static final int RES_n4 = 1;
	public static final int RES_n7 = 49;
	public static final int RES_o = 10;
	public static final int RES_o0 = 15;
	public static final int RES_o2 = 4;
	public static final int RES_o3 = 7;
	public static final int RES_o5 = 2;
	/**
	 * RES_o6 and RES_q6 both hold 0. From RES_r6 = 1 the run climbs to RES_z6 = 9, below RES_a6 =
	 * 14 to RES_m6 = 26, so among lowercase 6-suffix names the only shared value is 0.
	 */
	public static final int RES_o6 = 0;
	public static final int RES_o7 = 50;
	public static final int RES_p = 11;
	public static final int RES_p0 = 16;
	public static final int RES_p1 = 0;
	public static final int RES_p3 = 8;
	public static final int RES_p5 = 3;
	public static final int RES_p7 = 51;
	public static final int RES_q = 12;
	public static final int RES_q0 = 17;
	public static final int RES_q1 = 1;
	public static final int RES_q3 = 9;
	public static final int RES_q4 = 0;
	public static final int RES_q5 = 4;
	public static final int RES_q6 = 0;
	public static final int RES_q7 = 52;
	public static final int RES_r = 13;
	public static final int RES_r0 = 18;
	public static final int RES_r1 = 2;
	public static final int RES_r2 = 0;
	public static final int RES_r3 = 10;
	public static final int RES_r4 = 1;
	public static final int RES_r5 = 5;
	public static final int RES_r6 = 1;
	public static final int RES_r7 = 53;
	public static final int RES_s = 14;
	public static final int RES_s0 = 19;
	public static final int RES_s1 = 3;
	public static final int RES_s2 = 1;
	public static final int RES_s4 = 2;
	public static final int RES_s5 = 6;
	public static final int RES_s6 = 2;
	public static final int RES_s7 = 54;
	public static final int RES_t = 15;
	public static final int RES_t0 = 20;
	public static final int RES_t1 = 4;
	public static final int RES_t2 = 2;
	public static final int RES_t3 = 0;
	public static final int RES_t4 = 3;
	public static final int RES_t6 = 3;
	public static final int RES_t7 = 55;
	public static final int RES_u = 16;
	public static final int RES_u0 = 21;
	public static final int RES_u1 = 5;
	public static final int RES_u2 = 3;
	public static final int RES_u3 = 1;
	public static final int RES_u4 = 4;
	public static final int RES_u6 = 4;
	public static final int RES_u7 = 56;
	public static final int RES_v = 17;
	public static final int RES_v0 = 22;
	public static final int RES_v1 = 6;
	public static final int RES_v2 = 4;
	public static final int RES_v3 = 2;
	public static final int RES_v6 = 5;
	public static final int RES_v7 = 57;
	public static final int RES_w = 18;
	/**
	 * RES_w0 is 24 while RES_v0 is 22, so no lowercase 0-suffix name holds 23. RES_y0 then
	 * restarts at 0.
	 */
	public static final int RES_w0 = 24;
	public static final int RES_w2 = 5;
	public static final int RES_w3 = 3;
	public static final int RES_w4 = 0;
	public static final int RES_w5 = 0;
	public static final int RES_w6 = 6;
	public static final int RES_w7 = 58;
	public static final int RES_x = 19;
	public static final int RES_x1 = 0;
	public static final int RES_x2 = 6;
	public static final int RES_x3 = 4;
	public static final int RES_x4 = 1;
	public static final int RES_x5 = 1;
	public static final int RES_x6 = 7;
	public static final int RES_x7 = 59;
	public static final int RES_y = 20;
	public static final int RES_y0 = 0;
	public static final int RES_y1 = 1;
	public static final int RES_y3 = 5;
	public static final int RES_y4 = 2;
	public static final int RES_y5 = 2;
	public static final int RES_y6 = 8;
	public static final int RES_y7 = 60;
	/**
	 * RES_z = 21 closes the lowercase single-letter run. The next value, 22, is already held by
	 * RES_A, and that run carries on up to RES_F = 27.
	 */
	public static final int RES_z = 21;
	public static final int RES_z1 = 2;
	public static final int RES_z2 = 0;
	public static final int RES_z3 = 6;
	public static final int RES_z5 = 3;
	public static final int RES_z6 = 9;
	public static final int RES_z7 = 61;

	/**
	 * Nine entries, at indexes 0 to 8; the trailing comma after the last value adds no element.
	 * The values ascend, and 2130969354 and 2130969355 at indexes 5 and 6 also sit side by side in
	 * RES_ARRAY_Q4. The final modifier fixes only the field, so RES_ARRAY_a[i] can still be
	 * written, and such a write is seen by every reader.
	 */
	public static final int[] RES_ARRAY_a = new int[]
			{
					16842964, 16843919, 16844096, 2130969024, 2130969053, 2130969354, 2130969355, 2130969356,
					2130969714,
			};

	public static final int[] RES_ARRAY_b = new int[]
			{
					2130969705, 2130969706, 2130969710, 2130969711,
			};

	/**
	 * Three consecutive values, 2130969350 to 2130969352, so RES_ARRAY_c.length is 3 and reading
	 * index 3 throws ArrayIndexOutOfBoundsException.
	 */
	public static final int[] RES_ARRAY_c = new int[]
			{
					2130969350, 2130969351, 2130969352,
			};

	/**
	 * 28 entries, at indexes 0 to 27, in ascending order. Indexes 2 to 7 hold 2130968658 to
	 * 2130968663, and indexes 8 to 18 hold 2130968665 to 2130968675, each one more than the last.
	 */
	public static final int[] RES_ARRAY_d = new int[]
			{
					2130968636, 2130968648, 2130968658, 2130968659, 2130968660, 2130968661, 2130968662, 2130968663,
					2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672,
					2130968673, 2130968674, 2130968675, 2130969196, 2130969197, 2130969278, 2130969445, 2130969449,
					2130969531, 2130969533, 2130969958, 2130969959,
			};

	/**
	 * Sixteen entries. The value 2130969223 sits at index 3 both here and in RES_ARRAY_i2.
	 */
	public static final int[] RES_ARRAY_G = new int[]
			{
					16843065, 2130969181, 2130969220, 2130969223, 2130969228, 2130969459, 2130969656, 2130969658,
					2130969918, 2130969921, 2130969938, 2130969974, 2130969980, 2130969982, 2130969983, 2130969984,
			};

	/**
	 * Seventeen entries. Indexes 3 to 9 hold the consecutive values 2130969087 to 2130969093.
	 */
	public static final int[] RES_ARRAY_W = new int[]
			{
					2130968616, 2130968656, 2130969024, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091,
					2130969092, 2130969093, 2130969185, 2130969455, 2130969524, 2130969545, 2130969547, 2130969548,
					2130969608,
			};

	/**
	 * Five entries. The last two, 2130969632 and 2130969643, form the pair that makes up the whole
	 * of RES_ARRAY_i4.
	 */
	public static final int[] RES_ARRAY_X = new int[]
			{
					16843072, 2130968895, 2130969241, 2130969632, 2130969643,
			};

	/**
	 * 25 entries, at indexes 0 to 24. Index 3 holds 2130968656, which also opens RES_ARRAY_L1 and
	 * RES_ARRAY_T1, and indexes 22 and 23 hold the 2130969632, 2130969643 pair.
	 */
	public static final int[] RES_ARRAY_Y = new int[]
			{
					16843039, 16843040, 16843840, 2130968656, 2130968682, 2130968683, 2130968684, 2130968685,
					2130968686, 2130968687, 2130968689, 2130968690, 2130968691, 2130968692, 2130969158, 2130969383,
					2130969384, 2130969385, 2130969545, 2130969547, 2130969548, 2130969552, 2130969632, 2130969643,
					2130969655,
			};

	/**
	 * Eleven consecutive values, so element i equals 2130968743 + i; for example, index 10 holds
	 * 2130968753.
	 */
	public static final int[] RES_ARRAY_x0 = new int[]
			{
					2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750,
					2130968751, 2130968752, 2130968753,
			};

	/**
	 * 42 entries, at indexes 0 to 41, ascending. The value 16843039 at index 4 also appears in
	 * RES_ARRAY_Y, RES_ARRAY_J4, RES_ARRAY_Q4, RES_ARRAY_R4, RES_ARRAY_n5, RES_ARRAY_v5 and
	 * RES_ARRAY_p6.
	 */
	public static final int[] RES_ARRAY_z0 = new int[]
			{
					16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968763, 2130968764,
					2130968768, 2130968769, 2130968772, 2130968773, 2130968774, 2130968776, 2130968777, 2130968778,
					2130968779, 2130968780, 2130968781, 2130968782, 2130968787, 2130968788, 2130968789, 2130968791,
					2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130969041,
					2130969182, 2130969200, 2130969205, 2130969610, 2130969632, 2130969643, 2130969661, 2130969836,
					2130969851,
			};

	/**
	 * Seven entries. 2130969629 and 2130969674 also both appear in RES_ARRAY_d3.
	 */
	public static final int[] RES_ARRAY_o1 = new int[]
			{
					2130968762, 2130968783, 2130968784, 2130968785, 2130969629, 2130969673, 2130969674,
			};

	public static final int[] RES_ARRAY_w1 = new int[]
			{
					2130969219, 2130969222, 2130969224, 2130969226, 2130969227,
			};

	public static final int[] RES_ARRAY_C1 = new int[]
			{
					2130968802, 2130968805,
			};

	public static final int[] RES_ARRAY_F1 = new int[]
			{
					2130968803, 2130969417, 2130969630,
			};

	/**
	 * 33 entries, at indexes 0 to 32. Indexes 7 to 17 hold the eleven consecutive values
	 * 2130969064 to 2130969074.
	 */
	public static final int[] RES_ARRAY_J1 = new int[]
			{
					2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968936, 2130969064,
					2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072,
					2130969073, 2130969074, 2130969086, 2130969153, 2130969448, 2130969617, 2130969619, 2130969715,
					2130969726, 2130969728, 2130969888, 2130969890, 2130969891, 2130969898, 2130969899, 2130969902,
					2130969905,
			};

	public static final int[] RES_ARRAY_K1 = new int[]
			{
					2130969288, 2130969289,
			};

	/**
	 * Three entries. 2130969545 and 2130969552 also appear in RES_ARRAY_b2 and RES_ARRAY_Y, and
	 * 2130968656 also opens RES_ARRAY_T1.
	 */
	public static final int[] RES_ARRAY_L1 = new int[]
			{
					2130968656, 2130969545, 2130969552,
			};

	public static final int[] RES_ARRAY_M1 = new int[]
			{
					2130968817, 2130969024, 2130969076, 2130969077, 2130969182, 2130969661, 2130969665,
			};

	public static final int[] RES_ARRAY_N1 = new int[]
			{
					2130968680, 2130968681,
			};

	public static final int[] RES_ARRAY_Q1 = new int[]
			{
					16842766, 2130968656, 2130968657, 2130968697, 2130969024, 2130969041, 2130969094, 2130969095,
					2130969182, 2130969198, 2130969447, 2130969584, 2130969610, 2130969632, 2130969643, 2130969661,
					2130969954,
			};

	/**
	 * A single entry, so only index 0 is valid. Its value equals RES_ARRAY_N1[0].
	 */
	public static final int[] RES_ARRAY_R1 = new int[]
			{
					2130968680,
			};

	public static final int[] RES_ARRAY_T1 = new int[]
			{
					2130968656, 2130969381, 2130969383, 2130969384, 2130969385,
			};

	public static final int[] RES_ARRAY_U1 = new int[]
			{
					2130969193, 2130969359,
			};

	public static final int[] RES_ARRAY_X1 = new int[]
			{
					16843017, 16843264, 2130969155,
			};

	/**
	 * Nine entries. The first four equal the last four of RES_ARRAY_T1: 2130969381, 2130969383,
	 * 2130969384 and 2130969385.
	 */
	public static final int[] RES_ARRAY_b2 = new int[]
			{
					2130969381, 2130969383, 2130969384, 2130969385, 2130969545, 2130969547, 2130969548, 2130969550,
					2130969552,
			};

	public static final int[] RES_ARRAY_c2 = new int[]
			{
					2130969218, 2130969225, 2130969934, 2130969936, 2130969937,
			};

	public static final int[] RES_ARRAY_i2 = new int[]
			{
					2130968903, 2130968904, 2130968919, 2130969223, 2130969227,
			};

	public static final int[] RES_ARRAY_j2 = new int[]
			{
					2130968649, 2130968650, 2130968651, 2130968652, 2130968656,
			};

	/**
	 * Six consecutive values, so element i equals 2130969386 + i for i from 0 to 5.
	 */
	public static final int[] RES_ARRAY_p2 = new int[]
			{
					2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391,
			};

	public static final int[] RES_ARRAY_q2 = new int[]
			{
					16843296, 16843916, 2130969016, 2130969668, 2130969669, 2130969670, 2130969671,
			};

	/**
	 * 24 entries. Indexes 2 to 5 hold 16843191 to 16843194, the same four values that open
	 * RES_ARRAY_s3.
	 */
	public static final int[] RES_ARRAY_y2 = new int[]
			{
					16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968656, 2130968657,
					2130968946, 2130969024, 2130969199, 2130969201, 2130969203, 2130969204, 2130969206, 2130969207,
					2130969541, 2130969610, 2130969632, 2130969643, 2130969717, 2130969718, 2130969904,
			};

	public static final int[] RES_ARRAY_W2 = new int[]
			{
					16842766, 16843027, 2130968730, 2130969230, 2130969632, 2130969643,
			};

	/**
	 * Eight entries. Like RES_ARRAY_W2, it begins 16842766, 16843027 and contains 2130969230,
	 * 2130969632 and 2130969643.
	 */
	public static final int[] RES_ARRAY_d3 = new int[]
			{
					16842766, 16843027, 2130968761, 2130969230, 2130969629, 2130969632, 2130969643, 2130969674,
			};

	public static final int[] RES_ARRAY_i3 = new int[]
			{
					16843277, 2130968656, 2130968974, 2130968975, 2130968976, 2130968977, 2130969530, 2130969595,
					2130970000, 2130970001, 2130970002,
			};

	public static final int[] RES_ARRAY_s3 = new int[]
			{
					16843191, 16843192, 16843193, 16843194, 2130969238, 2130969252, 2130969253, 2130969260,
					2130969261, 2130969266,
			};

	/**
	 * Thirteen entries. The last two, 2130969717 and 2130969718, also end RES_ARRAY_d5.
	 */
	public static final int[] RES_ARRAY_D3 = new int[]
			{
					16843237, 2130968738, 2130968763, 2130968765, 2130968766, 2130968767, 2130968768, 2130969610,
					2130969632, 2130969643, 2130969707, 2130969717, 2130969718,
			};

	/**
	 * Eleven entries. Index 5 holds 2130968733 and index 10 holds 2130969956, the two values of
	 * RES_ARRAY_f4.
	 */
	public static final int[] RES_ARRAY_O3 = new int[]
			{
					16843015, 2130968722, 2130968724, 2130968726, 2130968727, 2130968733, 2130968754, 2130968770,
					2130969042, 2130969049, 2130969956,
			};

	public static final int[] RES_ARRAY_Z3 = new int[]
			{
					2130969708, 2130969709,
			};

	public static final int[] RES_ARRAY_a4 = new int[]
			{
					2130968991, 2130968993, 2130968994, 2130968996, 2130969280,
			};

	public static final int[] RES_ARRAY_f4 = new int[]
			{
					2130968733, 2130969956,
			};

	/**
	 * Exactly two entries, the 2130969632, 2130969643 pair that recurs in many arrays of this
	 * class.
	 */
	public static final int[] RES_ARRAY_i4 = new int[]
			{
					2130969632, 2130969643,
			};

	public static final int[] RES_ARRAY_l4 = new int[]
			{
					2130968973, 2130969716,
			};

	public static final int[] RES_ARRAY_o4 = new int[]
			{
					2130969863, 2130969864, 2130969865, 2130969866, 2130969923, 2130969924, 2130969925,
			};

	public static final int[] RES_ARRAY_p4 = new int[]
			{
					16843958, 16844144, 16844159, 2130969151, 2130969358,
			};

	public static final int[] RES_ARRAY_v4 = new int[]
			{
					16842804, 16844159, 2130969358,
			};

	public static final int[] RES_ARRAY_z4 = new int[]
			{
					2130968656, 2130968804, 2130969269,
			};

	public static final int[] RES_ARRAY_A4 = new int[]
			{
					2130969378, 2130969380, 2130969524, 2130969727, 2130969889,
			};

	public static final int[] RES_ARRAY_G4 = new int[]
			{
					16843093, 16843097, 16843173, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058,
					2130969061, 2130969075, 2130969382, 2130969632,
			};

	public static final int[] RES_ARRAY_H4 = new int[]
			{
					2130968614, 2130968656, 2130969024, 2130969194, 2130969195, 2130969202, 2130969236, 2130969237,
					2130969239, 2130969242, 2130969244, 2130969245, 2130969249, 2130969250, 2130969251, 2130969263,
					2130969264, 2130969265, 2130969266, 2130969273, 2130969274, 2130969277, 2130969452, 2130969454,
			};

	public static final int[] RES_ARRAY_I4 = new int[]
			{
					2130968816, 2130968928, 2130969053, 2130969060, 2130969062, 2130969063, 2130969174, 2130969175,
					2130969247, 2130969259, 2130969456, 2130969545, 2130969550, 2130969552, 2130969620, 2130969632,
					2130969643, 2130969724,
			};

	/**
	 * 38 entries, at indexes 0 to 37, in ascending order.
	 */
	public static final int[] RES_ARRAY_J4 = new int[]
			{
					16842931, 16842964, 16842973, 16843039, 2130968700, 2130968993, 2130968994, 2130969014,
					2130969024, 2130969038, 2130969174, 2130969237, 2130969240, 2130969243, 2130969244, 2130969245,
					2130969246, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257,
					2130969258, 2130969262, 2130969264, 2130969266, 2130969267, 2130969454, 2130969632, 2130969643,
					2130969702, 2130969720, 2130969721, 2130969722, 2130969723, 2130969913,
			};

	/**
	 * One entry, equal to RES_ARRAY_F1[1].
	 */
	public static final int[] RES_ARRAY_K4 = new int[]
			{
					2130969417,
			};

	public static final int[] RES_ARRAY_M4 = new int[]
			{
					2130969460, 2130969957,
			};

	public static final int[] RES_ARRAY_N4 = new int[]
			{
					2130969231,
			};

	public static final int[] RES_ARRAY_O4 = new int[]
			{
					2130968688,
			};

	public static final int[] RES_ARRAY_Q4 = new int[]
			{
					16842804, 16843039, 16843087, 16843088, 2130968656, 2130968979, 2130968981, 2130969024,
					2130969154, 2130969183, 2130969354, 2130969355, 2130969524, 2130969717, 2130969718, 2130969833,
					2130969887,
			};

	public static final int[] RES_ARRAY_R4 = new int[]
			{
					16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968626, 2130968627,
					2130968639, 2130968646, 2130968656, 2130968806, 2130968894, 2130968980, 2130969159, 2130969174,
					2130969183, 2130969208, 2130969281, 2130969590, 2130969591, 2130969621, 2130969622, 2130969623,
					2130969725, 2130969735, 2130969955, 2130969966,
			};

	/**
	 * Ten entries in two consecutive runs: indexes 0 to 4 hold 2130968941 to 2130968945, and
	 * indexes 5 to 9 hold 2130968947 to 2130968951.
	 */
	public static final int[] RES_ARRAY_S4 = new int[]
			{
					2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968947, 2130968948, 2130968949,
					2130968950, 2130968951,
			};

	/**
	 * Eleven entries. Indexes 0 to 6 hold the consecutive values 2130968929 to 2130968935.
	 */
	public static final int[] RES_ARRAY_d5 = new int[]
			{
					2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130969632,
					2130969643, 2130969717, 2130969718,
			};

	public static final int[] RES_ARRAY_n5 = new int[]
			{
					16843039, 16843040, 16843840, 2130968656, 2130968682, 2130968940, 2130969632, 2130969643,
			};

	/**
	 * 41 entries, at indexes 0 to 40, in ascending order.
	 */
	public static final int[] RES_ARRAY_t5 = new int[]
			{
					16842766, 16842788, 16842948, 16843078, 16843486, 16843487, 2130968755, 2130969172, 2130969173,
					2130969272, 2130969275, 2130969461, 2130969860, 2130969861, 2130969862, 2130969867, 2130969868,
					2130969869, 2130969873, 2130969874, 2130969875, 2130969876, 2130969877, 2130969881, 2130969882,
					2130969883, 2130969884, 2130969918, 2130969919, 2130969920, 2130969922, 2130969926, 2130969927,
					2130969928, 2130969929, 2130969930, 2130969931, 2130969932, 2130969933, 2130969935, 2130969937,
			};

	public static final int[] RES_ARRAY_u5 = new int[]
			{
					2130969677, 2130969678, 2130969679,
			};

	public static final int[] RES_ARRAY_v5 = new int[]
			{
					16843039, 2130968612, 2130968629, 2130968653, 2130968656, 2130968657, 2130969024, 2130969443,
					2130969632, 2130969643,
			};

	public static final int[] RES_ARRAY_G5 = new int[]
			{
					2130969985,
			};

	/**
	 * One entry, the same value that ends both RES_ARRAY_f4 and RES_ARRAY_O3.
	 */
	public static final int[] RES_ARRAY_I5 = new int[]
			{
					2130969956,
			};

	public static final int[] RES_ARRAY_K5 = new int[]
			{
					16842754, 16842994, 16843087,
			};

	/**
	 * 27 entries. For i from 0 to 21, element i equals 2130969741 + i; after that the values are
	 * 2130969764, 2130969765, 2130969767, 2130969768 and 2130969769.
	 */
	public static final int[] RES_ARRAY_L5 = new int[]
			{
					2130969741, 2130969742, 2130969743, 2130969744, 2130969745, 2130969746, 2130969747, 2130969748,
					2130969749, 2130969750, 2130969751, 2130969752, 2130969753, 2130969754, 2130969755, 2130969756,
					2130969757, 2130969758, 2130969759, 2130969760, 2130969761, 2130969762, 2130969764, 2130969765,
					2130969767, 2130969768, 2130969769,
			};

	public static final int[] RES_ARRAY_n6 = new int[]
			{
					2130969841,
			};

	/**
	 * The largest array here, with 75 entries at indexes 0 to 74, in ascending order.
	 */
	public static final int[] RES_ARRAY_p6 = new int[]
			{
					16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968705, 2130968706,
					2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714,
					2130968715, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968960,
					2130968961, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036,
					2130969037, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969050,
					2130969051, 2130969059, 2130969177, 2130969178, 2130969179, 2130969180, 2130969186, 2130969187,
					2130969188, 2130969189, 2130969190, 2130969557, 2130969558, 2130969559, 2130969560, 2130969561,
					2130969570, 2130969571, 2130969572, 2130969580, 2130969581, 2130969582, 2130969632, 2130969643,
					2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969700, 2130969701, 2130969732,
					2130969733, 2130969734,
			};

	/**
	 * Three entries. 16842804 also opens RES_ARRAY_z0, RES_ARRAY_Q4, RES_ARRAY_R4, RES_ARRAY_v4
	 * and RES_ARRAY_P7.
	 */
	public static final int[] RES_ARRAY_L7 = new int[]
			{
					16842804, 2130969039, 2130969040,
			};

	/**
	 * Nine entries. This initialiser ends without a trailing comma, which changes nothing about
	 * the count. 16843072 at index 5 also opens RES_ARRAY_X.
	 */
	public static final int[] RES_ARRAY_P7 = new int[]
			{
					16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968656, 2130969660
			};
}
