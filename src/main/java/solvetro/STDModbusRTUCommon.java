/*
 * Builds Modbus RTU request frames as byte arrays, one for reading registers and one for writing a
 * block of register data. Both builders call build_request_basis to fill the six header bytes
 * (slave, function, address, count). The write builder then adds a byte count and the data. Both
 * finish with MSG_crc16, which runs GetCRC16 over everything written so far and appends the result
 * high byte first. Each frame array is sized exactly, so the CRC fills its last two slots; all
 * methods are static and share no state, and the builders return null when a request exceeds the
 * limits defined here.
 */
package solvetro;

public class STDModbusRTUCommon {
	public static final int MIN_REQ_LENGTH	=	12;
	/**
	 * Size of a finished read request: six header bytes from build_request_basis plus two CRC
	 * bytes, so the read builder fills its array exactly.
	 */
	public static final int READ_REQ_LENGTH  =   8;
	/**
	 * Fixed part of a write request: six header bytes, one byte-count byte and two CRC bytes; the
	 * data bytes come on top, so 4 data bytes give a 13-byte frame.
	 */
	public static final int WRITE_REQ_LENGTH  =   9;

	/**
	 * Upper bound on the register count nb accepted by bulid_read_registers; any larger count
	 * makes it return null.
	 */
	public static final int MODBUS_MAX_READ_REGISTERS	=   125;
	/**
	 * Upper bound on the number of data bytes, not registers, accepted by bulid_write_registers;
	 * 250 bytes are 125 two-byte registers, and the bound also keeps the length within the single
	 * byte-count byte.
	 */
	public static final int MODBUS_MAX_WRITE_REGISTERS	=   250;

	/**
	 * Computes a 16-bit CRC over the first buffer_length bytes of buffer by table lookup, one step
	 * per byte; buffer_length must not exceed buffer.length, and a length of 0 returns 0xFFFF, the
	 * unchanged start value of the two running bytes.
	 */
	public static int GetCRC16(byte[] buffer, int buffer_length) {
		int uchCRCHi = 0xFF;
		int uchCRCLo = 0xFF;
		int uIndex;

		/* Table of CRC values for high-order byte */
		int[] auchCRCHi = new int[256];
		auchCRCHi[1] = 0xC1;
		auchCRCHi[2] = 0x81;
		auchCRCHi[3] = 0x40;
		auchCRCHi[4] = 0x01;
		auchCRCHi[5] = 0xC0;
		auchCRCHi[6] = 0x80;
		auchCRCHi[7] = 0x41;

		auchCRCHi[8] = 0x01;
		auchCRCHi[9] = 0xC0;
		auchCRCHi[10] = 0x80;
		auchCRCHi[11] = 0x41;
		auchCRCHi[13] = 0xC1;
		auchCRCHi[14] = 0x81;
		auchCRCHi[15] = 0x40;
		auchCRCHi[16] = 0x01;

		auchCRCHi[17] = 0xC0;
		auchCRCHi[18] = 0x80;
		auchCRCHi[19] = 0x41;
		auchCRCHi[21] = 0xC1;
		auchCRCHi[22] = 0x81;
		auchCRCHi[23] = 0x40;

		auchCRCHi[25] = 0xC1;
		auchCRCHi[26] = 0x81;
		auchCRCHi[27] = 0x40;
		auchCRCHi[28] = 0x01;
		auchCRCHi[29] = 0xC0;
		auchCRCHi[30] = 0x80;
		auchCRCHi[31] = 0x41;
		auchCRCHi[32] = 0x01;

		auchCRCHi[33] = 0xC0;
		auchCRCHi[34] = 0x80;
		auchCRCHi[35] = 0x41;
		auchCRCHi[37] = 0xC1;
		auchCRCHi[38] = 0x81;
		auchCRCHi[39] = 0x40;
		auchCRCHi[41] = 0xC1;
		auchCRCHi[42] = 0x81;
		auchCRCHi[43] = 0x40;

		auchCRCHi[44] = 0x01;
		auchCRCHi[45] = 0xC0;
		auchCRCHi[46] = 0x80;
		auchCRCHi[47] = 0x41;
		auchCRCHi[49] = 0xC1;
		auchCRCHi[50] = 0x81;
		auchCRCHi[51] = 0x40;
		auchCRCHi[52] = 0x01;
		auchCRCHi[53] = 0xC0;
		auchCRCHi[54] = 0x80;
		auchCRCHi[55] = 0x41;
		auchCRCHi[56] = 0x01;

		auchCRCHi[57] = 0xC0;
		auchCRCHi[58] = 0x80;
		auchCRCHi[59] = 0x41;
		auchCRCHi[61] = 0xC1;
		auchCRCHi[62] = 0x81;
		auchCRCHi[63] = 0x40;
		auchCRCHi[64] = 0x01;

		auchCRCHi[65] = 0xC0;
		auchCRCHi[66] = 0x80;
		auchCRCHi[67] = 0x41;
		auchCRCHi[69] = 0xC1;
		auchCRCHi[70] = 0x81;
		auchCRCHi[71] = 0x40;
		auchCRCHi[73] = 0xC1;
		auchCRCHi[74] = 0x81;
		auchCRCHi[75] = 0x40;

		auchCRCHi[76] = 0x01;
		auchCRCHi[77] = 0xC0;
		auchCRCHi[78] = 0x80;
		auchCRCHi[79] = 0x41;
		auchCRCHi[81] = 0xC1;
		auchCRCHi[82] = 0x81;
		auchCRCHi[83] = 0x40;
		auchCRCHi[84] = 0x01;
		auchCRCHi[85] = 0xC0;
		auchCRCHi[86] = 0x80;
		auchCRCHi[87] = 0x41;
		auchCRCHi[88] = 0x01;
		auchCRCHi[89] = 0xC0;
		auchCRCHi[90] = 0x80;
		auchCRCHi[91] = 0x41;
		auchCRCHi[93] = 0xC1;
		auchCRCHi[94] = 0x81;
		auchCRCHi[95] = 0x40;
		auchCRCHi[97] = 0xC1;
		auchCRCHi[98] = 0x81;
		auchCRCHi[99] = 0x40;
		auchCRCHi[100] = 0x01;
		auchCRCHi[101] = 0xC0;
		auchCRCHi[102] = 0x80;
		auchCRCHi[103] = 0x41;
		auchCRCHi[104] = 0x01;
		auchCRCHi[105] = 0xC0;
		auchCRCHi[106] = 0x80;
		auchCRCHi[107] = 0x41;
		auchCRCHi[109] = 0xC1;
		auchCRCHi[110] = 0x81;
		auchCRCHi[111] = 0x40;
		auchCRCHi[112] = 0x01;
		auchCRCHi[113] = 0xC0;
		auchCRCHi[114] = 0x80;
		auchCRCHi[115] = 0x41;
		auchCRCHi[117] = 0xC1;
		auchCRCHi[118] = 0x81;
		auchCRCHi[119] = 0x40;
		auchCRCHi[121] = 0xC1;
		auchCRCHi[122] = 0x81;
		auchCRCHi[123] = 0x40;
		auchCRCHi[124] = 0x01;
		auchCRCHi[125] = 0xC0;
		auchCRCHi[126] = 0x80;
		auchCRCHi[127] = 0x41;
		auchCRCHi[128] = 0x01;
		auchCRCHi[129] = 0xC0;
		auchCRCHi[130] = 0x80;
		auchCRCHi[131] = 0x41;
		auchCRCHi[133] = 0xC1;
		auchCRCHi[134] = 0x81;
		auchCRCHi[135] = 0x40;
		auchCRCHi[137] = 0xC1;
		auchCRCHi[138] = 0x81;
		auchCRCHi[139] = 0x40;
		auchCRCHi[140] = 0x01;
		auchCRCHi[141] = 0xC0;
		auchCRCHi[142] = 0x80;
		auchCRCHi[143] = 0x41;
		auchCRCHi[145] = 0xC1;
		auchCRCHi[146] = 0x81;
		auchCRCHi[147] = 0x40;
		auchCRCHi[148] = 0x01;
		auchCRCHi[149] = 0xC0;
		auchCRCHi[150] = 0x80;
		auchCRCHi[151] = 0x41;
		auchCRCHi[152] = 0x01;
		auchCRCHi[153] = 0xC0;
		auchCRCHi[154] = 0x80;
		auchCRCHi[155] = 0x41;
		auchCRCHi[157] = 0xC1;
		auchCRCHi[158] = 0x81;
		auchCRCHi[159] = 0x40;
		auchCRCHi[161] = 0xC1;
		auchCRCHi[162] = 0x81;
		auchCRCHi[163] = 0x40;
		auchCRCHi[164] = 0x01;
		auchCRCHi[165] = 0xC0;
		auchCRCHi[166] = 0x80;
		auchCRCHi[167] = 0x41;
		auchCRCHi[168] = 0x01;
		auchCRCHi[169] = 0xC0;
		auchCRCHi[170] = 0x80;
		auchCRCHi[171] = 0x41;
		auchCRCHi[173] = 0xC1;
		auchCRCHi[174] = 0x81;
		auchCRCHi[175] = 0x40;
		auchCRCHi[176] = 0x01;
		auchCRCHi[177] = 0xC0;
		auchCRCHi[178] = 0x80;
		auchCRCHi[179] = 0x41;
		auchCRCHi[181] = 0xC1;
		auchCRCHi[182] = 0x81;
		auchCRCHi[183] = 0x40;
		auchCRCHi[185] = 0xC1;
		auchCRCHi[186] = 0x81;
		auchCRCHi[187] = 0x40;
		auchCRCHi[188] = 0x01;
		auchCRCHi[189] = 0xC0;
		auchCRCHi[190] = 0x80;
		auchCRCHi[191] = 0x41;
		auchCRCHi[193] = 0xC1;
		auchCRCHi[194] = 0x81;
		auchCRCHi[195] = 0x40;
		auchCRCHi[196] = 0x01;
		auchCRCHi[197] = 0xC0;
		auchCRCHi[198] = 0x80;
		auchCRCHi[199] = 0x41;
		auchCRCHi[200] = 0x01;
		auchCRCHi[201] = 0xC0;
		auchCRCHi[202] = 0x80;
		auchCRCHi[203] = 0x41;
		auchCRCHi[205] = 0xC1;
		auchCRCHi[206] = 0x81;
		auchCRCHi[207] = 0x40;
		auchCRCHi[208] = 0x01;
		auchCRCHi[209] = 0xC0;
		auchCRCHi[210] = 0x80;
		auchCRCHi[211] = 0x41;
		auchCRCHi[213] = 0xC1;
		auchCRCHi[214] = 0x81;
		auchCRCHi[215] = 0x40;
		auchCRCHi[217] = 0xC1;
		auchCRCHi[218] = 0x81;
		auchCRCHi[219] = 0x40;
		auchCRCHi[220] = 0x01;
		auchCRCHi[221] = 0xC0;
		auchCRCHi[222] = 0x80;
		auchCRCHi[223] = 0x41;
		auchCRCHi[224] = 0x01;
		auchCRCHi[225] = 0xC0;
		auchCRCHi[226] = 0x80;
		auchCRCHi[227] = 0x41;
		auchCRCHi[229] = 0xC1;
		auchCRCHi[230] = 0x81;
		auchCRCHi[231] = 0x40;
		auchCRCHi[233] = 0xC1;
		auchCRCHi[234] = 0x81;
		auchCRCHi[235] = 0x40;
		auchCRCHi[236] = 0x01;
		auchCRCHi[237] = 0xC0;
		auchCRCHi[238] = 0x80;
		auchCRCHi[239] = 0x41;
		auchCRCHi[241] = 0xc1;
		auchCRCHi[242] = 0x81;
		auchCRCHi[243] = 0x40;
		auchCRCHi[244] = 0x01;
		auchCRCHi[245] = 0xC0;
		auchCRCHi[246] = 0x80;
		auchCRCHi[247] = 0x41;
		auchCRCHi[248] = 0x01;

		auchCRCHi[249] = 0xC0;
		auchCRCHi[250] = 0x80;
		auchCRCHi[251] = 0x41;
		auchCRCHi[253] = 0xC1;
		auchCRCHi[254] = 0x81;
		auchCRCHi[255] = 0x40;
		/* Table of CRC values for low-order byte */
		int[] auchCRCLo = new int[256];
		auchCRCLo[1] = 0xC0;
		auchCRCLo[2] = 0xC1;
		auchCRCLo[3] = 0x01;
		auchCRCLo[4] = 0xC3;
		auchCRCLo[5] = 0x03;
		auchCRCLo[6] = 0x02;
		auchCRCLo[7] = 0xC2;
		auchCRCLo[8] = 0xC6;
		auchCRCLo[9] = 0x06;
		auchCRCLo[10] = 0x07;
		auchCRCLo[11] = 0xC7;
		auchCRCLo[12] = 0x05;
		auchCRCLo[13] = 0xC5;
		auchCRCLo[14] = 0xC4;
		auchCRCLo[15] = 0x04;
		auchCRCLo[16] = 0xCC;
		auchCRCLo[17] = 0x0C;
		auchCRCLo[18] = 0x0D;
		auchCRCLo[19] = 0xCD;
		auchCRCLo[20] = 0x0F;
		auchCRCLo[21] = 0xCF;
		auchCRCLo[22] = 0xCE;
		auchCRCLo[23] = 0x0E;
		auchCRCLo[24] = 0x0A;
		auchCRCLo[25] = 0xCA;
		auchCRCLo[26] = 0xCB;
		auchCRCLo[27] = 0x0B;
		auchCRCLo[28] = 0xC9;
		auchCRCLo[29] = 0x09;
		auchCRCLo[30] = 0x08;
		auchCRCLo[31] = 0xC8;
		auchCRCLo[32] = 0xD8;
		auchCRCLo[33] = 0x18;
		auchCRCLo[34] = 0x19;
		auchCRCLo[35] = 0xD9;
		auchCRCLo[36] = 0x1B;
		auchCRCLo[37] = 0xDB;
		auchCRCLo[38] = 0xDA;
		auchCRCLo[39] = 0x1A;
		auchCRCLo[40] = 0x1E;
		auchCRCLo[41] = 0xDE;
		auchCRCLo[42] = 0xDF;
		auchCRCLo[43] = 0x1F;
		auchCRCLo[44] = 0xDD;
		auchCRCLo[45] = 0x1D;
		auchCRCLo[46] = 0x1C;
		auchCRCLo[47] = 0xDC;
		auchCRCLo[48] = 0x14;
		auchCRCLo[49] = 0xD4;
		auchCRCLo[50] = 0xD5;
		auchCRCLo[51] = 0x15;
		auchCRCLo[52] = 0xD7;
		auchCRCLo[53] = 0x17;
		auchCRCLo[54] = 0x16;
		auchCRCLo[55] = 0xD6;
		auchCRCLo[56] = 0xD2;
		auchCRCLo[57] = 0x12;
		auchCRCLo[58] = 0x13;
		auchCRCLo[59] = 0xD3;
		auchCRCLo[60] = 0x11;
		auchCRCLo[61] = 0xD1;
		auchCRCLo[62] = 0xD0;
		auchCRCLo[63] = 0x10;
		auchCRCLo[64] = 0xF0;
		auchCRCLo[65] = 0x30;
		auchCRCLo[66] = 0x31;
		auchCRCLo[67] = 0xF1;
		auchCRCLo[68] = 0x33;
		auchCRCLo[69] = 0xF3;
		auchCRCLo[70] = 0xF2;
		auchCRCLo[71] = 0x32;
		auchCRCLo[72] = 0x36;
		auchCRCLo[73] = 0xF6;
		auchCRCLo[74] = 0xF7;
		auchCRCLo[75] = 0x37;
		auchCRCLo[76] = 0xF5;
		auchCRCLo[77] = 0x35;
		auchCRCLo[78] = 0x34;
		auchCRCLo[79] = 0xF4;
		auchCRCLo[80] = 0x3C;
		auchCRCLo[81] = 0xFC;
		auchCRCLo[82] = 0xFD;
		auchCRCLo[83] = 0x3D;
		auchCRCLo[84] = 0xFF;
		auchCRCLo[85] = 0x3F;
		auchCRCLo[86] = 0x3E;
		auchCRCLo[87] = 0xFE;
		auchCRCLo[88] = 0xFA;
		auchCRCLo[89] = 0x3A;
		auchCRCLo[90] = 0x3B;
		auchCRCLo[91] = 0xFB;
		auchCRCLo[92] = 0x39;
		auchCRCLo[93] = 0xF9;
		auchCRCLo[94] = 0xF8;
		auchCRCLo[95] = 0x38;
		auchCRCLo[96] = 0x28;
		auchCRCLo[97] = 0xE8;
		auchCRCLo[98] = 0xE9;
		auchCRCLo[99] = 0x29;
		auchCRCLo[100] = 0xEB;
		auchCRCLo[101] = 0x2B;
		auchCRCLo[102] = 0x2A;
		auchCRCLo[103] = 0xEA;
		auchCRCLo[104] = 0xEE;
		auchCRCLo[105] = 0x2E;
		auchCRCLo[106] = 0x2F;
		auchCRCLo[107] = 0xEF;
		auchCRCLo[108] = 0x2D;
		auchCRCLo[109] = 0xED;
		auchCRCLo[110] = 0xEC;
		auchCRCLo[111] = 0x2C;
		auchCRCLo[112] = 0xE4;
		auchCRCLo[113] = 0x24;
		auchCRCLo[114] = 0x25;
		auchCRCLo[115] = 0xE5;
		auchCRCLo[116] = 0x27;
		auchCRCLo[117] = 0xE7;
		auchCRCLo[118] = 0xE6;
		auchCRCLo[119] = 0x26;
		auchCRCLo[120] = 0x22;
		auchCRCLo[121] = 0xE2;
		auchCRCLo[122] = 0xE3;
		auchCRCLo[123] = 0x23;
		auchCRCLo[124] = 0xE1;
		auchCRCLo[125] = 0x21;
		auchCRCLo[126] = 0x20;
		auchCRCLo[127] = 0xE0;
		auchCRCLo[128] = 0xA0;
		auchCRCLo[129] = 0x60;
		auchCRCLo[130] = 0x61;
		auchCRCLo[131] = 0xA1;
		auchCRCLo[132] = 0x63;
		auchCRCLo[133] = 0xA3;
		auchCRCLo[134] = 0xA2;
		auchCRCLo[135] = 0x62;
		auchCRCLo[136] = 0x66;
		auchCRCLo[137] = 0xA6;
		auchCRCLo[138] = 0xA7;
		auchCRCLo[139] = 0x67;
		auchCRCLo[140] = 0xA5;
		auchCRCLo[141] = 0x65;
		auchCRCLo[142] = 0x64;
		auchCRCLo[143] = 0xA4;
		auchCRCLo[144] = 0x6C;
		auchCRCLo[145] = 0xAC;
		auchCRCLo[146] = 0xAD;
		auchCRCLo[147] = 0x6D;
		auchCRCLo[148] = 0xAF;
		auchCRCLo[149] = 0x6F;
		auchCRCLo[150] = 0x6E;
		auchCRCLo[151] = 0xAE;
		auchCRCLo[152] = 0xAA;
		auchCRCLo[153] = 0x6A;
		auchCRCLo[154] = 0x6B;
		auchCRCLo[155] = 0xAB;
		auchCRCLo[156] = 0x69;
		auchCRCLo[157] = 0xA9;
		auchCRCLo[158] = 0xA8;
		auchCRCLo[159] = 0x68;
		auchCRCLo[160] = 0x78;
		auchCRCLo[161] = 0xB8;
		auchCRCLo[162] = 0xB9;
		auchCRCLo[163] = 0x79;
		auchCRCLo[164] = 0xBB;
		auchCRCLo[165] = 0x7B;
		auchCRCLo[166] = 0x7A;
		auchCRCLo[167] = 0xBA;
		auchCRCLo[168] = 0xBE;
		auchCRCLo[169] = 0x7E;
		auchCRCLo[170] = 0x7F;
		auchCRCLo[171] = 0xBF;
		auchCRCLo[172] = 0x7D;
		auchCRCLo[173] = 0xBD;
		auchCRCLo[174] = 0xBC;
		auchCRCLo[175] = 0x7C;
		auchCRCLo[176] = 0xB4;
		auchCRCLo[177] = 0x74;
		auchCRCLo[178] = 0x75;
		auchCRCLo[179] = 0xB5;
		auchCRCLo[180] = 0x77;
		auchCRCLo[181] = 0xB7;
		auchCRCLo[182] = 0xB6;
		auchCRCLo[183] = 0x76;
		auchCRCLo[184] = 0x72;
		auchCRCLo[185] = 0xB2;
		auchCRCLo[186] = 0xB3;
		auchCRCLo[187] = 0x73;
		auchCRCLo[188] = 0xB1;
		auchCRCLo[189] = 0x71;
		auchCRCLo[190] = 0x70;
		auchCRCLo[191] = 0xB0;
		auchCRCLo[192] = 0x50;
		auchCRCLo[193] = 0x90;
		auchCRCLo[194] = 0x91;
		auchCRCLo[195] = 0x51;
		auchCRCLo[196] = 0x93;
		auchCRCLo[197] = 0x53;
		auchCRCLo[198] = 0x52;
		auchCRCLo[199] = 0x92;
		auchCRCLo[200] = 0x96;
		auchCRCLo[201] = 0x56;
		auchCRCLo[202] = 0x57;
		auchCRCLo[203] = 0x97;
		auchCRCLo[204] = 0x55;
		auchCRCLo[205] = 0x95;
		auchCRCLo[206] = 0x94;
		auchCRCLo[207] = 0x54;
		auchCRCLo[208] = 0x9C;
		auchCRCLo[209] = 0x5C;
		auchCRCLo[210] = 0x5D;
		auchCRCLo[211] = 0x9D;
		auchCRCLo[212] = 0x5F;
		auchCRCLo[213] = 0x9F;
		auchCRCLo[214] = 0x9E;
		auchCRCLo[215] = 0x5E;
		auchCRCLo[216] = 0x5A;
		auchCRCLo[217] = 0x9A;
		auchCRCLo[218] = 0x9B;
		auchCRCLo[219] = 0x5B;
		auchCRCLo[220] = 0x99;
		auchCRCLo[221] = 0x59;
		auchCRCLo[222] = 0x58;
		auchCRCLo[223] = 0x98;
		auchCRCLo[224] = 0x88;
		auchCRCLo[225] = 0x48;
		auchCRCLo[226] = 0x49;
		auchCRCLo[227] = 0x89;
		auchCRCLo[228] = 0x4B;
		auchCRCLo[229] = 0x8B;
		auchCRCLo[230] = 0x8A;
		auchCRCLo[231] = 0x4A;
		auchCRCLo[232] = 0x4E;
		auchCRCLo[233] = 0x8E;
		auchCRCLo[234] = 0x8F;
		auchCRCLo[235] = 0x4F;
		auchCRCLo[236] = 0x8D;
		auchCRCLo[237] = 0x4D;
		auchCRCLo[238] = 0x4C;
		auchCRCLo[239] = 0x8C;
		auchCRCLo[240] = 0x44;
		auchCRCLo[241] = 0x84;
		auchCRCLo[242] = 0x85;
		auchCRCLo[243] = 0x45;
		auchCRCLo[244] = 0x87;
		auchCRCLo[245] = 0x47;
		auchCRCLo[246] = 0x46;
		auchCRCLo[247] = 0x86;
		auchCRCLo[248] = 0x82;
		auchCRCLo[249] = 0x42;
		auchCRCLo[250] = 0x43;
		auchCRCLo[251] = 0x83;
		auchCRCLo[252]	 = 0x41;
		auchCRCLo[253]	= 0x81;
		auchCRCLo[254]	= 0x80;
		auchCRCLo[255]	= 0x40;
		/*
		 * Table-driven CRC-16 over the buffer, yielding a two-byte value (high, low)
		 */
		for (int k = 0; k < buffer_length; k++) {
			// Converting the byte to int sign-extends it, so the mask is needed to keep the index
			// in 0..255: for buffer[k] = (byte)0x90, i.e. -112, and uchCRCHi = 0xFF, the XOR is
			// 0xFFFFFF6F and the mask gives 0x6F.
			uIndex = (uchCRCHi ^ buffer[k]) & 0xff;

			// The new high byte must be computed before the low byte is overwritten, because it
			// mixes in the old low byte; swapping these two lines would feed the new low byte in
			// instead and change every later step.
			uchCRCHi = (uchCRCLo ^ auchCRCHi[uIndex]) & 0xff;
			uchCRCLo = auchCRCLo[uIndex];
		}

		// Packs the two running bytes with uchCRCHi on top, e.g. 0x12 and 0x34 give 0x1234; both
		// are kept within 0..255, so the result fits in 16 bits.
		return (uchCRCHi << 8 | uchCRCLo);
	}

	// Appends the CRC (high byte first) and returns the new length
	static int STD_ModbusRTU_MSG_crc16(byte[] req, int req_length)
	{
		// The CRC covers only bytes 0 to req_length-1, i.e. everything written so far, and req
		// must have two free slots after them or the writes below throw
		// ArrayIndexOutOfBoundsException.
		int crc = GetCRC16(req, req_length);

		// High byte first, then low byte, matching how GetCRC16 packs them; for a read request
		// this moves the length from 6 to 8.
		req[req_length++] = (byte)(crc >>8);
		req[req_length++] = (byte)(crc & 0xff);

		return req_length;
	}

	// Writes slave, function, address and count into the first 6 bytes
	static int STD_ModbusRTU_build_request_basis(int slave,int function, int addr, int nb, byte[] req)
	{
		// Slave and function are cut to one byte each, so slave 257 is sent as 0x01.
		req[0] = (byte) (slave & 0xff);
		req[1] = (byte) (function & 0xff);
		// Address and count are split big-endian: addr 0x0102 becomes 0x01, 0x02 and nb 300
		// (0x012C) becomes 0x01, 0x2C; the byte cast keeps only the low 8 bits, so the unmasked
		// shift on nb gives the same bytes.
		req[2] = (byte)((addr >>8 ) &0xff);
		req[3] = (byte) (addr & 0xff);
		req[4] = (byte) (nb >>8);
		req[5] = (byte) (nb & 0xff);

		// The returned 6 is the next free index, which callers use as the current length so the
		// byte count or CRC lands right after the header.
		return 6;
	}

	/**
	 * Only counts above MODBUS_MAX_READ_REGISTERS are rejected, with null; slave 1, function 3,
	 * addr 0 and nb 10 give 01 03 00 00 00 0A followed by the two CRC bytes.
	 */
	public static byte[] bulid_read_registers(int slave, int function, int addr, int nb)
	{
		// Sized to the exact frame length, so the array needs no trimming once the CRC is
		// appended.
		byte[] req = new byte[READ_REQ_LENGTH];
		int req_length=0;

		if(nb>MODBUS_MAX_READ_REGISTERS)
			return null;

		req_length = STD_ModbusRTU_build_request_basis(slave, function , addr, nb, req);

		// The CRC is computed over the six header bytes and written into the last two slots; the
		// returned length then equals READ_REQ_LENGTH.
		req_length =  STD_ModbusRTU_MSG_crc16(req, req_length);

		return req;

	}

	/**
	 * Values holds the register data already split into bytes, two per register, in the order they
	 * are sent; the frame is header, one byte-count byte, the data, then the CRC.
	 */
	public static byte[]  bulid_write_registers(int slave, int function, int addr, byte[] Values)
	{
		// Values is dereferenced here, before the limit check, so a null Values throws
		// NullPointerException instead of returning null.
		byte[] req = new byte[WRITE_REQ_LENGTH+Values.length];
		int req_length=0;

		// The limit applies to data bytes: 251 or more bytes return null and the array allocated
		// above is dropped.
		if(Values.length>MODBUS_MAX_WRITE_REGISTERS)
			return null;

		// The register count is the byte length halved by integer division, e.g. 4 data bytes give
		// a count of 2.
		req_length = STD_ModbusRTU_build_request_basis(slave, function, addr, Values.length/2, req);

		// Byte count at index 6; the check above keeps it at most 250, so the mask loses nothing.
		req[req_length++] = (byte) (Values.length & 0xff);

		// Data is copied unchanged starting at index 7, right after the byte count.
		for(int i=0; i<Values.length;i++)
		{
			req[req_length++]= Values[i];
		}

		// The CRC covers header, byte count and data and fills the last two slots, e.g. with 4
		// data bytes the data ends at index 10 and the CRC takes 11 and 12 of the 13-byte array.
		req_length =  STD_ModbusRTU_MSG_crc16(req, req_length);

		return req;

	}

}
