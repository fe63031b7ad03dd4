/*
 * Runs one fixed Boolean circuit over the numbered word fields of a CipherState, using only AND,
 * AND-NOT, OR and XOR. Because no shift or arithmetic is involved, bit i of every result depends
 * only on bit i of the words it reads, so each bit position is an independent lane. The
 * constructor binds the transform to one state object, and transform then rewrites that object's
 * fields in place. Some fields get a computed value XORed into their previous content, while many
 * others are overwritten as scratch and later reused for unrelated intermediate values. Since
 * fields are read, overwritten and read again, the statements only produce their result in exactly
 * this order.
 */
package unnamed;

/**
 * Bitwise mixing step applied in place to the words of the shared cipher state.
 */
final class StatePermutation implements BlockTransform {
    /**
     * The one state this transform reads and writes, fixed at construction; transforms built on
     * the same CipherState act on the same set of words, so their effects stack in the order they
     * are applied.
     */
    private final CipherState state;

    /**
     * Keeps the given reference itself, not a copy of its words. Changes made by transform are seen by
     * every other holder of the same CipherState, and what those holders write is what the next
     * transform reads.
     */
    StatePermutation(final CipherState state) {
        this.state = state;
    }

    /**
     * Runs the whole circuit once; its result lives entirely in the state fields. Each call starts
     * from whatever the previous call or another transform left there, so a second call mixes
     * already-mixed words. word15, word39, word63, word134, word164, word11, word41, word108,
     * word132, word45, word46 and word53 are only read in this body, never assigned, so they act
     * as fixed inputs for the whole call.
     */
    @Override
    public final void transform(final byte[] input, final byte[] output) {
        // These four steps form an XOR, AND-NOT, XOR chain: word83 becomes word140 ^ (word164 &
        // ~(word81 ^ word83)), and that value is XORed into word31. Low-nibble trace: word81=0110
        // and word83=0011 give 0101; with word164=1100, 1100 & 1010 = 1000; with word140=0001 the
        // result is 1001, which flips bits 3 and 0 of word31.
        state.word83 = state.word81 ^ state.word83;
        state.word83 = state.word164 & ~state.word83;
        state.word83 = state.word140 ^ state.word83;
        state.word31 = state.word83 ^ state.word31;
        // From here on word31 holds its updated value. The old contents of word83, word140 and
        // word81 are no longer needed, so those fields, together with word155, are reused as
        // scratch masks of word31 with word15, word39 and word63. Moving any of these statements
        // above the word31 update would make it read the old word31 and change every mask below.
        state.word83 = state.word15 | state.word31;
        state.word140 = state.word63 | state.word31;
        state.word81 = state.word31 & state.word63;
        state.word18 = state.word39 & state.word81;
        state.word155 = state.word63 ^ state.word31;
        state.word153 = state.word39 & ~state.word155;
        state.word153 = state.word140 ^ state.word153;
        // The AND followed by an XOR with the same operand reduces to word155 & ~word39. Where
        // word155 has a 1, the result is the inverse of word39; where it has a 0, both terms are
        // 0. For word155=1010 and word39=0110 the steps give 0010, then 1000, which equals 1010 &
        // 1001.
        state.word48 = state.word39 & state.word155;
        state.word48 = state.word155 ^ state.word48;
        state.word160 = state.word39 & ~state.word155;
        state.word95 = state.word155 ^ state.word39;
        state.word58 = state.word39 & ~state.word31;
        state.word178 = state.word39 & state.word31;
        state.word178 = state.word140 ^ state.word178;
        state.word140 = state.word39 & state.word31;
        state.word140 = state.word81 ^ state.word140;
        state.word81 = state.word31 & state.word15;
        // word179 keeps the bits of word63 that word31 lacks, so word181, two steps later, equals
        // word63 | word31. That union is XORed into word147 and then narrowed by word39 before the
        // field is reused again.
        state.word179 = state.word63 & ~state.word31;
        state.word180 = state.word39 & ~state.word179;
        state.word181 = state.word179 | state.word31;
        state.word182 = state.word39 & state.word181;
        state.word182 = state.word179 ^ state.word182;
        state.word147 = state.word181 ^ state.word147;
        state.word181 = state.word39 & state.word181;
        state.word181 = state.word155 ^ state.word181;
        state.word179 = state.word39 & ~state.word179;
        state.word155 = state.word39 & state.word31;
        state.word155 = state.word63 ^ state.word155;
        state.word183 = state.word39 & ~state.word31;
        // word184 is word31 & ~word63, so word185, which clears those bits from word31, equals
        // word31 & word63. Example: word31=1110 and word63=0110 give word184=1000 and
        // word185=0110. That overlap is XORed into word85 before word185 is rebuilt from word39.
        state.word184 = state.word31 & ~state.word63;
        state.word185 = state.word31 & ~state.word184;
        state.word180 = state.word185 ^ state.word180;
        state.word85 = state.word185 ^ state.word85;
        state.word185 = state.word39 & ~state.word184;
        state.word185 = state.word184 ^ state.word185;
        state.word183 = state.word184 ^ state.word183;
        state.word186 = state.word39 & ~state.word184;
        state.word186 = state.word31 ^ state.word186;
        state.word187 = state.word184 ^ state.word39;
        // word145 is updated with word24 as it stands on entry. word24 is itself replaced much
        // later in this method, and that later value never comes back here. So only the entry
        // value of word24 reaches word145, word107, word37, word25, word103, word120 and word89.
        state.word145 = state.word24 ^ state.word145;
        state.word188 = state.word145 & state.word149;
        state.word188 = state.word62 ^ state.word188;
        // word40 here, and word32 a few steps below, are read with their entry values. Both fields
        // are reassigned far below, so moving these steps after those assignments would change
        // word107, word37 and word89.
        state.word188 = state.word40 & ~state.word188;
        state.word188 = state.word170 ^ state.word188;
        state.word107 = state.word188 ^ state.word107;
        state.word37 = state.word107 ^ state.word37;
        state.word120 = state.word145 ^ state.word120;
        state.word120 = state.word40 & ~state.word120;
        state.word120 = state.word77 ^ state.word120;
        state.word120 = state.word120 & ~state.word32;
        state.word25 = state.word145 ^ state.word25;
        state.word103 = state.word25 ^ state.word103;
        state.word120 = state.word103 ^ state.word120;
        state.word89 = state.word120 ^ state.word89;
        // word0 loses the bits that are set in word129, and the result flows through word169 into
        // the chain that updates word42. word129 is updated further down, so this masking uses its
        // entry value.
        state.word0 = state.word0 & ~state.word129;
        state.word169 = state.word0 ^ state.word169;
        state.word109 = state.word169 ^ state.word109;
        state.word109 = state.word75 & ~state.word109;
        state.word109 = state.word16 ^ state.word109;
        state.word42 = state.word109 ^ state.word42;
        // word109 now holds word152 ^ word42, a value kept until word166 is formed from it. The
        // following steps pair the new word42 with other state words, usually as word42 & x or
        // word42 & ~x, then gate by word26 and OR with word124. The resulting terms meet in
        // word165, which is XORed into word7.
        state.word109 = state.word152 ^ state.word42;
        state.word80 = state.word42 & ~state.word80;
        state.word141 = state.word42 & state.word141;
        state.word141 = state.word151 ^ state.word141;
        state.word141 = state.word26 & ~state.word141;
        state.word151 = state.word42 & ~state.word34;
        state.word151 = state.word13 ^ state.word151;
        state.word151 = state.word26 & state.word151;
        state.word13 = state.word42 & state.word50;
        state.word13 = state.word59 ^ state.word13;
        state.word144 = state.word42 & state.word144;
        state.word144 = state.word26 & state.word144;
        state.word144 = state.word80 ^ state.word144;
        // word124 is read here, and through the next few dozen steps, with its entry value. It is
        // updated further down from word183, and the later uses that build word74 and the closing
        // masks read that new value instead.
        state.word144 = state.word124 | state.word144;
        state.word78 = state.word42 & state.word78;
        state.word78 = state.word138 ^ state.word78;
        state.word27 = state.word42 & state.word27;
        state.word27 = state.word26 & ~state.word27;
        state.word165 = state.word42 & ~state.word165;
        state.word165 = state.word152 ^ state.word165;
        state.word165 = state.word26 & ~state.word165;
        state.word165 = state.word78 ^ state.word165;
        state.word165 = state.word124 | state.word165;
        state.word52 = state.word42 & ~state.word52;
        state.word52 = state.word137 ^ state.word52;
        state.word141 = state.word52 ^ state.word141;
        state.word165 = state.word141 ^ state.word165;
        state.word7 = state.word165 ^ state.word7;
        // With word7 updated, word81 becomes word7 with the earlier word31 & word15 bits cleared.
        // The next steps record how word7 and word37 overlap: word7 without word37, their union,
        // their intersection, and word37 without word7. word52 ends up equal to word165, because
        // (word37 | word7) & ~word37 is word7 & ~word37. These masks are read again once word61 is
        // known.
        state.word81 = state.word7 & ~state.word81;
        state.word165 = state.word7 & ~state.word37;
        state.word141 = state.word37 | state.word7;
        state.word52 = state.word141 & ~state.word37;
        state.word137 = state.word7 & state.word37;
        state.word78 = state.word37 & ~state.word7;
        // The same pattern builds the value for word47: word42 masks are combined with word26 and
        // OR-ed with word124, and the sum is XORed into word47. word85 is then replaced by the
        // bits of word47 that word85 did not have.
        state.word79 = state.word42 & state.word79;
        state.word79 = state.word106 ^ state.word79;
        state.word151 = state.word79 ^ state.word151;
        state.word151 = state.word124 | state.word151;
        state.word110 = state.word42 & ~state.word110;
        state.word110 = state.word116 ^ state.word110;
        state.word110 = state.word26 & state.word110;
        state.word110 = state.word13 ^ state.word110;
        state.word151 = state.word110 ^ state.word151;
        state.word47 = state.word151 ^ state.word47;
        state.word85 = state.word47 & ~state.word85;
        // These steps build the term XORed into word161. The step after that stores word161 |
        // word134 in word73, and word73 is not written again until it is combined with word147 far
        // below, so nothing in between may assign it.
        state.word166 = state.word42 & state.word166;
        state.word166 = state.word35 ^ state.word166;
        state.word166 = state.word26 & state.word166;
        state.word166 = state.word109 ^ state.word166;
        state.word142 = state.word42 & ~state.word142;
        state.word142 = state.word118 ^ state.word142;
        state.word73 = state.word42 & ~state.word73;
        state.word73 = state.word69 ^ state.word73;
        state.word73 = state.word26 & ~state.word73;
        state.word73 = state.word142 ^ state.word73;
        state.word73 = state.word73 & ~state.word124;
        state.word73 = state.word166 ^ state.word73;
        state.word161 = state.word73 ^ state.word161;
        state.word73 = state.word161 | state.word134;
        // word3 is reset to word138 XOR word3 with the word42 bits cleared, and word27, word144
        // and finally word21 are updated from it. word21 is next read only when word165 is rebuilt
        // from word29.
        state.word3 = state.word3 & ~state.word42;
        state.word3 = state.word138 ^ state.word3;
        state.word27 = state.word3 ^ state.word27;
        state.word144 = state.word27 ^ state.word144;
        state.word21 = state.word144 ^ state.word21;
        // word19 takes the word0 value produced by the masking above, so this step must come after
        // it. The result passes through word128 into word38, the word that the long block below is
        // built around.
        state.word19 = state.word19 & ~state.word0;
        state.word19 = state.word117 & ~state.word19;
        state.word19 = state.word131 ^ state.word19;
        state.word128 = state.word19 ^ state.word128;
        state.word38 = state.word128 ^ state.word38;
        // Almost every step from here to the update of word9 masks word38 with one other state
        // word (word164, word30, word43, word66 and others) and then gates by word54, word76,
        // word46, word132 or word56. Fields such as word142, word100 and word3 are reassigned
        // several times inside this block, so each read refers to the most recent assignment above
        // it, not to the field's entry value.
        state.word128 = state.word38 & ~state.word66;
        state.word128 = state.word43 ^ state.word128;
        state.word19 = state.word128 & ~state.word54;
        state.word128 = state.word54 | state.word128;
        state.word131 = state.word157 ^ state.word38;
        state.word144 = state.word131 & ~state.word54;
        state.word111 = state.word131 ^ state.word111;
        state.word27 = state.word125 ^ state.word38;
        state.word27 = state.word27 & ~state.word54;
        state.word3 = state.word38 & state.word164;
        state.word3 = state.word43 ^ state.word3;
        state.word88 = state.word88 | state.word38;
        state.word88 = state.word17 ^ state.word88;
        state.word143 = state.word38 | state.word143;
        state.word143 = state.word104 ^ state.word143;
        state.word143 = state.word132 | state.word143;
        state.word104 = state.word57 ^ state.word38;
        state.word100 = state.word104 ^ state.word100;
        state.word104 = state.word38 & ~state.word164;
        state.word104 = state.word157 ^ state.word104;
        state.word90 = state.word90 | state.word38;
        state.word90 = state.word96 ^ state.word90;
        state.word17 = state.word68 | state.word38;
        state.word17 = state.word132 | state.word17;
        state.word138 = state.word38 & state.word43;
        state.word166 = state.word138 & ~state.word54;
        state.word142 = state.word38 & state.word30;
        state.word142 = state.word30 ^ state.word142;
        state.word144 = state.word142 ^ state.word144;
        state.word142 = state.word38 & ~state.word91;
        state.word142 = state.word43 ^ state.word142;
        state.word19 = state.word142 ^ state.word19;
        state.word19 = state.word76 | state.word19;
        state.word146 = state.word38 & state.word146;
        state.word146 = state.word126 ^ state.word146;
        // word142 here starts a fresh scratch chain built from word133, word92, word113, word56
        // and word100. Its end value is XORed into word112, which later acts as a gate in the
        // masks built from word115 and word117.
        state.word142 = state.word133 & ~state.word38;
        state.word142 = state.word92 ^ state.word142;
        state.word142 = state.word142 & ~state.word132;
        state.word142 = state.word113 ^ state.word142;
        state.word142 = state.word56 & ~state.word142;
        state.word142 = state.word100 ^ state.word142;
        state.word112 = state.word142 ^ state.word112;
        state.word142 = state.word38 & state.word30;
        state.word142 = state.word142 & ~state.word54;
        state.word100 = state.word38 & ~state.word30;
        state.word100 = state.word43 ^ state.word100;
        state.word100 = state.word100 & ~state.word54;
        state.word100 = state.word104 ^ state.word100;
        state.word100 = state.word100 & ~state.word76;
        state.word100 = state.word3 ^ state.word100;
        // OR-ing with word46 forces the bits of word46 to 1 in word100 before it joins word19 and
        // is XORed into word9. word46 is used the same way for word27 and word91, and through
        // AND-NOT for word57.
        state.word100 = state.word46 | state.word100;
        state.word3 = state.word38 & state.word126;
        state.word17 = state.word3 ^ state.word17;
        state.word17 = state.word56 & state.word17;
        state.word3 = state.word38 & ~state.word164;
        state.word3 = state.word139 ^ state.word3;
        state.word104 = state.word54 | state.word3;
        state.word142 = state.word3 ^ state.word142;
        state.word150 = state.word150 | state.word38;
        state.word150 = state.word87 ^ state.word150;
        state.word150 = state.word150 & ~state.word132;
        state.word150 = state.word88 ^ state.word150;
        state.word88 = state.word38 & state.word164;
        state.word88 = state.word139 ^ state.word88;
        state.word27 = state.word88 ^ state.word27;
        state.word27 = state.word76 | state.word27;
        state.word27 = state.word144 ^ state.word27;
        state.word27 = state.word27 | state.word46;
        state.word144 = state.word38 & state.word157;
        state.word144 = state.word139 ^ state.word144;
        state.word65 = state.word38 & state.word65;
        state.word65 = state.word70 ^ state.word65;
        state.word143 = state.word65 ^ state.word143;
        state.word65 = state.word38 & ~state.word139;
        state.word65 = state.word157 ^ state.word65;
        state.word148 = state.word65 ^ state.word148;
        state.word166 = state.word65 ^ state.word166;
        state.word166 = state.word166 & ~state.word76;
        // word57 is read with its entry value once more before being rebuilt. This chain ends by
        // XORing into word51, after which word57 is reused as scratch, first for word38 & word30
        // XOR word91, then for the pieces that later feed word129.
        state.word57 = state.word57 | state.word38;
        state.word57 = state.word70 ^ state.word57;
        state.word57 = state.word132 | state.word57;
        state.word57 = state.word90 ^ state.word57;
        state.word57 = state.word56 & state.word57;
        state.word57 = state.word143 ^ state.word57;
        state.word51 = state.word57 ^ state.word51;
        state.word57 = state.word38 & state.word30;
        state.word57 = state.word91 ^ state.word57;
        // The step above reads word91's entry value, and only then is word91 overwritten. Swapping
        // the two steps would make word57 use this new mask instead.
        state.word91 = state.word54 & ~state.word57;
        state.word91 = state.word65 ^ state.word91;
        state.word91 = state.word91 & ~state.word76;
        state.word91 = state.word142 ^ state.word91;
        state.word91 = state.word46 | state.word91;
        state.word57 = state.word54 | state.word57;
        state.word57 = state.word138 ^ state.word57;
        state.word57 = state.word76 | state.word57;
        state.word57 = state.word148 ^ state.word57;
        state.word57 = state.word57 & ~state.word46;
        state.word148 = state.word38 & ~state.word66;
        state.word148 = state.word54 | state.word148;
        state.word148 = state.word144 ^ state.word148;
        state.word19 = state.word148 ^ state.word19;
        state.word100 = state.word19 ^ state.word100;
        state.word9 = state.word100 ^ state.word9;
        // word9 now holds the final sum of the block, and these steps derive masks of it with
        // word134 and word63. word148 and word138 both get word134 & ~word9. word142 becomes
        // (word134 & word9) ^ word9, which reduces to word9 & ~word134: for word9=1100 and
        // word134=1010 that is 1000 ^ 1100 = 0100.
        state.word100 = state.word9 ^ state.word134;
        state.word19 = state.word100 & ~state.word63;
        state.word148 = state.word134 & ~state.word9;
        state.word144 = state.word148 & state.word63;
        state.word138 = state.word134 & ~state.word9;
        state.word142 = state.word134 & state.word9;
        state.word142 = state.word9 ^ state.word142;
        state.word19 = state.word142 ^ state.word19;
        // word19 keeps only the bits where word89 is 1, so word89 acts as a bit selector here and
        // in the many later steps of the form word89 & x or word89 & ~x.
        state.word19 = state.word89 & ~state.word19;
        // word133 is rebuilt from its entry value and folded into word55. Everything from here up
        // to the update of word124 combines the new word55 with the word31 masks prepared at the
        // top of the method (word140, word179, word180, word183 and others). Those fields must
        // still hold those masks at this point.
        state.word133 = state.word38 & ~state.word133;
        state.word133 = state.word126 ^ state.word133;
        state.word133 = state.word132 | state.word133;
        state.word133 = state.word146 ^ state.word133;
        state.word133 = state.word56 & ~state.word133;
        state.word133 = state.word150 ^ state.word133;
        state.word55 = state.word133 ^ state.word55;
        state.word140 = state.word140 & state.word55;
        state.word140 = state.word153 ^ state.word140;
        state.word140 = state.word47 & ~state.word140;
        state.word179 = state.word55 | state.word179;
        state.word179 = state.word153 ^ state.word179;
        state.word85 = state.word179 ^ state.word85;
        state.word58 = state.word58 & ~state.word55;
        state.word58 = state.word147 ^ state.word58;
        state.word58 = state.word47 & state.word58;
        state.word179 = state.word180 & state.word55;
        state.word179 = state.word160 ^ state.word179;
        state.word140 = state.word179 ^ state.word140;
        state.word140 = state.word89 & ~state.word140;
        state.word140 = state.word85 ^ state.word140;
        // word86 receives the first finished sum of this block. word140 is then reused with a new
        // meaning, word55 & word147 XOR word63, for the word184 chain.
        state.word86 = state.word140 ^ state.word86;
        state.word140 = state.word55 & state.word147;
        state.word140 = state.word63 ^ state.word140;
        state.word187 = state.word55 & ~state.word187;
        state.word187 = state.word8 ^ state.word187;
        state.word187 = state.word47 & ~state.word187;
        state.word184 = state.word184 & state.word55;
        state.word184 = state.word182 ^ state.word184;
        state.word184 = state.word47 & ~state.word184;
        state.word184 = state.word140 ^ state.word184;
        state.word140 = state.word183 & state.word55;
        state.word140 = state.word185 ^ state.word140;
        state.word140 = state.word47 & state.word140;
        state.word185 = state.word55 | state.word63;
        state.word185 = state.word95 ^ state.word185;
        state.word182 = state.word55 & ~state.word95;
        state.word182 = state.word155 ^ state.word182;
        state.word182 = state.word47 & state.word182;
        state.word182 = state.word185 ^ state.word182;
        state.word186 = state.word186 & ~state.word55;
        state.word186 = state.word147 ^ state.word186;
        state.word180 = state.word55 & ~state.word180;
        state.word180 = state.word63 ^ state.word180;
        state.word187 = state.word180 ^ state.word187;
        state.word187 = state.word89 & ~state.word187;
        state.word187 = state.word182 ^ state.word187;
        // Unlike the other sums in this block, the word187 result is stored back into word187
        // itself after an XOR with word56's entry value. It is kept as an operand until word22 is
        // known, where the two are combined bit by bit.
        state.word187 = state.word187 ^ state.word56;
        state.word178 = state.word55 & ~state.word178;
        state.word178 = state.word95 ^ state.word178;
        state.word58 = state.word178 ^ state.word58;
        state.word18 = state.word18 & state.word55;
        state.word18 = state.word48 ^ state.word18;
        state.word140 = state.word18 ^ state.word140;
        state.word140 = state.word89 & ~state.word140;
        state.word140 = state.word184 ^ state.word140;
        // word10 gets the sum gated by word89. The word183 chain, which uses word181 and word186
        // from the top of the method, ends in word124; from here on, reads of word124 see this new
        // value.
        state.word10 = state.word140 ^ state.word10;
        state.word183 = state.word183 & state.word55;
        state.word183 = state.word181 ^ state.word183;
        state.word183 = state.word47 & ~state.word183;
        state.word183 = state.word186 ^ state.word183;
        state.word183 = state.word89 & state.word183;
        state.word183 = state.word58 ^ state.word183;
        state.word124 = state.word183 ^ state.word124;
        // word96, word68 and word131 are reused here as masks of word38 with word30, word139,
        // word164 and word125. word125 is read with its entry value before it is overwritten in
        // the steps that lead to word121.
        state.word96 = state.word38 & ~state.word96;
        state.word96 = state.word68 ^ state.word96;
        state.word96 = state.word96 & ~state.word132;
        state.word68 = state.word38 & ~state.word30;
        state.word68 = state.word139 ^ state.word68;
        state.word68 = state.word68 & state.word54;
        state.word68 = state.word131 ^ state.word68;
        state.word131 = state.word38 & ~state.word164;
        state.word131 = state.word125 ^ state.word131;
        state.word104 = state.word131 ^ state.word104;
        state.word166 = state.word104 ^ state.word166;
        state.word57 = state.word166 ^ state.word57;
        // word129 is updated here. All later reads of word129, which gate the word117 masks, use
        // this value, while the word0 masking near the top used the entry value.
        state.word129 = state.word57 ^ state.word129;
        state.word125 = state.word38 & state.word125;
        state.word125 = state.word30 ^ state.word125;
        state.word125 = state.word54 | state.word125;
        state.word125 = state.word3 ^ state.word125;
        state.word125 = state.word125 & ~state.word76;
        state.word125 = state.word68 ^ state.word125;
        state.word91 = state.word125 ^ state.word91;
        state.word121 = state.word91 ^ state.word121;
        // After word121 is updated, word91 holds word121 | word33, and word125 holds word154 with
        // the word121 bits cleared.
        state.word91 = state.word121 | state.word33;
        state.word125 = state.word154 & ~state.word121;
        // word66 uses its entry value here for the last time before word61 is formed. Later steps
        // reuse word66 as scratch for masks of word61 and word7.
        state.word66 = state.word38 & ~state.word66;
        state.word66 = state.word127 ^ state.word66;
        state.word128 = state.word66 ^ state.word128;
        state.word128 = state.word76 | state.word128;
        state.word128 = state.word111 ^ state.word128;
        state.word27 = state.word128 ^ state.word27;
        state.word61 = state.word27 ^ state.word61;
        // Once word61 is known, masks of word61 against word7, word37, word31 and word15 are
        // written into fields whose old contents are no longer needed. Several start out equal:
        // word27 and word57 both begin as word61 & ~word7, and word128, word66, word48 and word185
        // all begin as word61 & word7. Most are then XORed with another pattern.
        state.word27 = state.word61 & ~state.word7;
        state.word128 = state.word61 & state.word7;
        state.word128 = state.word37 ^ state.word128;
        state.word111 = state.word61 & state.word137;
        state.word66 = state.word61 & state.word7;
        state.word66 = state.word141 ^ state.word66;
        state.word127 = state.word31 & ~state.word61;
        state.word68 = state.word61 & ~state.word15;
        state.word3 = state.word61 & state.word78;
        state.word3 = state.word137 ^ state.word3;
        state.word57 = state.word61 & ~state.word7;
        state.word57 = state.word137 ^ state.word57;
        state.word166 = state.word61 & ~state.word37;
        state.word166 = state.word141 ^ state.word166;
        state.word104 = state.word52 ^ state.word61;
        state.word131 = state.word61 | state.word31;
        // word139 is (word61 | word31) & ~word31, which equals word61 & ~word31, the same value
        // word180 starts from further down. Likewise word181 below, word31 & ~(word61 & word31),
        // equals word127 = word31 & ~word61.
        state.word139 = state.word131 & ~state.word31;
        state.word183 = state.word15 | state.word131;
        state.word58 = state.word131 & ~state.word15;
        state.word186 = state.word61 & state.word31;
        state.word181 = state.word31 & ~state.word186;
        state.word140 = state.word181 & ~state.word15;
        state.word184 = state.word15 | state.word181;
        state.word18 = state.word141 ^ state.word61;
        state.word48 = state.word61 & state.word7;
        state.word178 = state.word61 ^ state.word31;
        state.word95 = state.word61 & ~state.word137;
        state.word95 = state.word7 ^ state.word95;
        state.word52 = state.word61 & ~state.word52;
        state.word52 = state.word37 ^ state.word52;
        state.word182 = state.word61 & state.word78;
        state.word182 = state.word7 ^ state.word182;
        state.word180 = state.word61 & ~state.word31;
        state.word180 = state.word180 & ~state.word15;
        state.word147 = state.word61 & state.word165;
        state.word147 = state.word137 ^ state.word147;
        state.word185 = state.word61 & state.word7;
        state.word185 = state.word137 ^ state.word185;
        // word137 now holds a new value built from word38, word30 and word113, which is folded
        // with word96 and word17 into word29. The old word137, the overlap of word7 and word37, is
        // read for the last time just above, so this reassignment must stay after those reads.
        state.word137 = state.word38 & ~state.word30;
        state.word137 = state.word113 ^ state.word137;
        state.word96 = state.word137 ^ state.word96;
        state.word17 = state.word96 ^ state.word17;
        state.word29 = state.word17 ^ state.word29;
        // From here to the update of word22, the masks of word61 are gated by word29 (usually x &
        // ~word29) and by word53 and word45. This gives the sums XORed into word2, word159, word4
        // and word22. Each AND-NOT with word53 or word45 keeps only the bits where that word is 0.
        state.word17 = state.word29 & ~state.word7;
        state.word17 = state.word128 ^ state.word17;
        state.word182 = state.word182 & ~state.word29;
        state.word182 = state.word18 ^ state.word182;
        state.word18 = state.word111 & ~state.word29;
        state.word18 = state.word37 ^ state.word18;
        state.word18 = state.word18 & ~state.word53;
        state.word147 = state.word147 & ~state.word29;
        state.word147 = state.word48 ^ state.word147;
        state.word141 = state.word141 | state.word29;
        state.word141 = state.word66 ^ state.word141;
        state.word141 = state.word141 & ~state.word53;
        state.word66 = state.word185 & ~state.word29;
        state.word66 = state.word78 ^ state.word66;
        state.word66 = state.word66 & ~state.word53;
        state.word78 = state.word165 & ~state.word29;
        state.word78 = state.word185 ^ state.word78;
        state.word78 = state.word78 & ~state.word53;
        state.word78 = state.word147 ^ state.word78;
        state.word78 = state.word45 & ~state.word78;
        state.word147 = state.word29 & ~state.word7;
        state.word147 = state.word165 ^ state.word147;
        state.word165 = state.word3 & ~state.word29;
        state.word165 = state.word52 ^ state.word165;
        state.word66 = state.word165 ^ state.word66;
        state.word66 = state.word45 & ~state.word66;
        // word165 is rebuilt from word21, which was updated near the top; this is the only place
        // word21 is read after that update.
        state.word165 = state.word21 & ~state.word29;
        state.word52 = state.word29 | state.word104;
        state.word52 = state.word52 & ~state.word53;
        state.word166 = state.word166 | state.word29;
        state.word166 = state.word57 ^ state.word166;
        state.word166 = state.word53 | state.word166;
        state.word166 = state.word17 ^ state.word166;
        state.word78 = state.word166 ^ state.word78;
        state.word2 = state.word78 ^ state.word2;
        state.word78 = state.word29 & state.word27;
        state.word78 = state.word78 & ~state.word53;
        state.word78 = state.word147 ^ state.word78;
        state.word78 = state.word45 & ~state.word78;
        state.word147 = state.word95 & ~state.word29;
        state.word147 = state.word128 ^ state.word147;
        state.word52 = state.word147 ^ state.word52;
        state.word66 = state.word52 ^ state.word66;
        state.word159 = state.word66 ^ state.word159;
        state.word111 = state.word29 & ~state.word111;
        state.word111 = state.word95 ^ state.word111;
        state.word18 = state.word111 ^ state.word18;
        state.word104 = state.word29 & ~state.word104;
        state.word104 = state.word128 ^ state.word104;
        state.word141 = state.word104 ^ state.word141;
        state.word141 = state.word45 & ~state.word141;
        state.word141 = state.word18 ^ state.word141;
        state.word4 = state.word141 ^ state.word4;
        state.word27 = state.word29 & state.word27;
        state.word27 = state.word3 ^ state.word27;
        state.word27 = state.word53 | state.word27;
        state.word27 = state.word182 ^ state.word27;
        state.word78 = state.word27 ^ state.word78;
        state.word22 = state.word78 ^ state.word22;
        // word187 and word22 now have their final values for this call, and these steps record
        // their joint bit patterns. Two pairs coincide: word3, (word187 & ~word22) | word22,
        // equals word78 = word187 | word22, and word18 equals word104 = word22 & word187. Example:
        // word187=1100 and word22=1010 give word78=1110, word27=0110, word182=0100, word141=0010
        // and word104=1000.
        state.word78 = state.word187 | state.word22;
        state.word27 = state.word187 ^ state.word22;
        state.word182 = state.word187 & ~state.word22;
        state.word3 = state.word182 | state.word22;
        state.word141 = state.word22 & ~state.word187;
        state.word18 = state.word22 & ~state.word141;
        state.word104 = state.word22 & state.word187;
        // word71 is XORed with word0, which still holds its masked value from near the top. The
        // chain through word114 and word102 then updates word44, the main operand of the next
        // block.
        state.word71 = state.word0 ^ state.word71;
        state.word114 = state.word71 ^ state.word114;
        state.word114 = state.word117 & ~state.word114;
        state.word114 = state.word94 ^ state.word114;
        state.word102 = state.word114 ^ state.word102;
        state.word44 = state.word102 ^ state.word44;
        state.word102 = state.word44 & ~state.word132;
        // word44 is paired with word132 and gated by word122, word56, word36 and word108. word114
        // and word102 both receive word102 & ~word122 here. word71 below is (word122 | word94) ^
        // word94, which reduces to word122 & ~word94: for word122=0110 and word94=1100 that is
        // 1110 ^ 1100 = 0010 = 0110 & 0011.
        state.word114 = state.word102 & ~state.word122;
        state.word102 = state.word102 & ~state.word122;
        state.word94 = state.word132 | state.word44;
        state.word71 = state.word122 | state.word94;
        state.word71 = state.word94 ^ state.word71;
        state.word82 = state.word71 ^ state.word82;
        state.word82 = state.word36 | state.word82;
        state.word71 = state.word94 & ~state.word132;
        state.word71 = state.word122 | state.word71;
        state.word102 = state.word94 ^ state.word102;
        state.word102 = state.word56 & ~state.word102;
        state.word102 = state.word132 ^ state.word102;
        state.word162 = state.word102 ^ state.word162;
        state.word162 = state.word108 | state.word162;
        state.word102 = state.word132 & ~state.word44;
        state.word99 = state.word102 ^ state.word99;
        state.word99 = state.word56 & state.word99;
        state.word82 = state.word99 ^ state.word82;
        state.word82 = state.word82 & ~state.word108;
        state.word99 = state.word102 & ~state.word122;
        state.word99 = state.word99 & ~state.word56;
        state.word99 = state.word36 | state.word99;
        state.word102 = state.word102 & ~state.word122;
        state.word102 = state.word94 ^ state.word102;
        state.word101 = state.word102 ^ state.word101;
        state.word101 = state.word36 | state.word101;
        state.word102 = state.word44 ^ state.word132;
        // word0 changes role here. From this step on it holds a scratch mask built from word122,
        // word102 and word94, and its earlier value is not read again.
        state.word0 = state.word122 | state.word102;
        state.word0 = state.word94 ^ state.word0;
        state.word128 = state.word56 & ~state.word0;
        state.word114 = state.word102 ^ state.word114;
        state.word114 = state.word56 | state.word114;
        state.word111 = state.word44 & state.word132;
        state.word72 = state.word111 ^ state.word72;
        state.word72 = state.word36 | state.word72;
        state.word95 = state.word111 & ~state.word122;
        state.word95 = state.word94 ^ state.word95;
        state.word95 = state.word36 | state.word95;
        // Like word71 above, word66 is (word122 | word111) ^ word111, that is, word122 & ~word111.
        // Each OR-then-XOR pair of this shape clears the second operand's bits from the first.
        state.word66 = state.word122 | state.word111;
        state.word66 = state.word111 ^ state.word66;
        state.word163 = state.word66 ^ state.word163;
        state.word163 = state.word36 | state.word163;
        state.word66 = state.word111 & state.word56;
        state.word52 = state.word122 | state.word111;
        state.word52 = state.word102 ^ state.word52;
        state.word66 = state.word52 ^ state.word66;
        state.word99 = state.word66 ^ state.word99;
        state.word66 = state.word132 & ~state.word111;
        state.word52 = state.word122 | state.word66;
        state.word52 = state.word56 & ~state.word52;
        state.word147 = state.word122 | state.word66;
        state.word147 = state.word94 ^ state.word147;
        state.word52 = state.word147 ^ state.word52;
        state.word95 = state.word52 ^ state.word95;
        state.word95 = state.word95 & ~state.word108;
        state.word71 = state.word66 ^ state.word71;
        state.word156 = state.word71 ^ state.word156;
        state.word72 = state.word156 ^ state.word72;
        state.word162 = state.word72 ^ state.word162;
        // word23 receives the sum of the word44 block. The steps that follow mask the new word23
        // with the word61 and word31 masks made earlier (word186, word131, word178, word127 and
        // others), gate by word7 and word39, and end in word140 and word32.
        state.word23 = state.word162 ^ state.word23;
        state.word162 = state.word139 ^ state.word23;
        state.word72 = state.word15 | state.word162;
        state.word156 = state.word162 & state.word15;
        state.word156 = state.word162 ^ state.word156;
        state.word156 = state.word7 & ~state.word156;
        state.word162 = state.word23 & ~state.word186;
        state.word162 = state.word131 ^ state.word162;
        state.word68 = state.word162 ^ state.word68;
        state.word68 = state.word7 & ~state.word68;
        state.word66 = state.word23 & state.word178;
        state.word66 = state.word131 ^ state.word66;
        state.word66 = state.word15 | state.word66;
        state.word52 = state.word23 & ~state.word131;
        state.word52 = state.word127 ^ state.word52;
        state.word72 = state.word52 ^ state.word72;
        state.word72 = state.word7 & ~state.word72;
        state.word52 = state.word23 & state.word61;
        state.word66 = state.word52 ^ state.word66;
        state.word72 = state.word66 ^ state.word72;
        state.word72 = state.word39 & state.word72;
        state.word66 = state.word23 & ~state.word186;
        state.word66 = state.word127 ^ state.word66;
        state.word180 = state.word66 ^ state.word180;
        state.word68 = state.word180 ^ state.word68;
        state.word68 = state.word39 & state.word68;
        state.word180 = state.word23 & state.word61;
        state.word180 = state.word31 ^ state.word180;
        state.word140 = state.word180 ^ state.word140;
        state.word140 = state.word7 & state.word140;
        state.word180 = state.word23 & ~state.word131;
        state.word180 = state.word139 ^ state.word180;
        state.word140 = state.word180 ^ state.word140;
        state.word140 = state.word39 & ~state.word140;
        state.word178 = state.word23 & ~state.word178;
        state.word178 = state.word186 ^ state.word178;
        state.word58 = state.word178 ^ state.word58;
        state.word178 = state.word23 & state.word131;
        state.word178 = state.word181 ^ state.word178;
        state.word184 = state.word178 ^ state.word184;
        state.word184 = state.word7 & state.word184;
        state.word83 = state.word178 ^ state.word83;
        state.word81 = state.word83 ^ state.word81;
        state.word140 = state.word81 ^ state.word140;
        // This XOR reads word122 before it is overwritten by the word44 masks much further down;
        // word140 is left holding this sum.
        state.word140 = state.word140 ^ state.word122;
        state.word81 = state.word23 & state.word61;
        state.word81 = state.word61 ^ state.word81;
        state.word81 = state.word81 & state.word15;
        state.word81 = state.word7 & ~state.word81;
        state.word81 = state.word58 ^ state.word81;
        state.word58 = state.word23 & ~state.word131;
        state.word58 = state.word131 ^ state.word58;
        state.word183 = state.word58 ^ state.word183;
        state.word183 = state.word7 & state.word183;
        state.word183 = state.word39 & ~state.word183;
        state.word183 = state.word81 ^ state.word183;
        state.word32 = state.word183 ^ state.word32;
        // word183, word81 and word58 all receive the same value, word32 & ~word159, and word83
        // receives word159 | word32. word131 is (word159 | word32) ^ word32, which equals word159
        // & ~word32. For word32=1010 and word159=1100: word183=0010, word83=1110, word131=0100.
        state.word183 = state.word32 & ~state.word159;
        state.word81 = state.word32 & ~state.word159;
        state.word58 = state.word32 & ~state.word159;
        state.word131 = state.word159 | state.word32;
        state.word131 = state.word32 ^ state.word131;
        state.word83 = state.word159 | state.word32;
        state.word178 = state.word23 & ~state.word61;
        state.word178 = state.word139 ^ state.word178;
        state.word139 = state.word178 ^ state.word15;
        state.word184 = state.word139 ^ state.word184;
        state.word68 = state.word184 ^ state.word68;
        state.word50 = state.word68 ^ state.word50;
        // word50 was updated just above and is now paired with word4. word186 becomes word4 &
        // ~(word4 & ~word50), equal to word184 = word50 & word4. word66 becomes word4 | (word50 &
        // ~word4), equal to word68 = word4 | word50.
        state.word68 = state.word4 | state.word50;
        state.word184 = state.word50 & state.word4;
        state.word139 = state.word50 ^ state.word4;
        state.word181 = state.word4 & ~state.word50;
        state.word186 = state.word4 & ~state.word181;
        state.word180 = state.word50 & ~state.word4;
        state.word66 = state.word4 | state.word180;
        state.word178 = state.word15 | state.word178;
        state.word178 = state.word162 ^ state.word178;
        state.word156 = state.word178 ^ state.word156;
        state.word72 = state.word156 ^ state.word72;
        // word54 receives this sum. The word38 block above read its entry value as a gate, so
        // moving this update earlier would change those gates.
        state.word54 = state.word72 ^ state.word54;
        state.word71 = state.word56 | state.word71;
        state.word71 = state.word0 ^ state.word71;
        state.word71 = state.word71 & ~state.word36;
        state.word111 = state.word56 | state.word111;
        state.word163 = state.word111 ^ state.word163;
        state.word163 = state.word108 | state.word163;
        state.word163 = state.word99 ^ state.word163;
        // word117 is updated from word163. The earlier reads of word117 near the top, for word19
        // and word114, used the entry value, while everything below uses this one.
        state.word117 = state.word163 ^ state.word117;
        // These steps form masks of word117 with word134, word11, word161 and word41. Several
        // fields get identical values: word56 and word0 both get word163 & ~word161, and word52,
        // word147 and word17 each start as word130 & ~word11. word127 is (word161 | word130) ^
        // word130, that is, word161 & ~word130.
        state.word163 = state.word117 & ~state.word134;
        state.word99 = state.word163 & ~state.word11;
        state.word99 = state.word117 ^ state.word99;
        state.word111 = state.word161 | state.word99;
        state.word111 = state.word117 ^ state.word111;
        state.word111 = state.word41 | state.word111;
        state.word56 = state.word163 & ~state.word161;
        state.word0 = state.word163 & ~state.word161;
        state.word158 = state.word117 & ~state.word158;
        state.word158 = state.word1 ^ state.word158;
        // word1, word72 and word168 here combine word117 with word158, word67 and word168's entry
        // value under the word129 gate. word1 is later XORed into word74.
        state.word1 = state.word129 & state.word158;
        state.word72 = state.word117 | state.word67;
        state.word72 = state.word72 & ~state.word129;
        state.word72 = state.word158 ^ state.word72;
        state.word158 = state.word134 & ~state.word117;
        state.word156 = state.word158 & ~state.word11;
        state.word178 = state.word156 & ~state.word161;
        state.word156 = state.word161 | state.word156;
        state.word130 = state.word117 | state.word130;
        state.word130 = state.word64 ^ state.word130;
        state.word1 = state.word130 ^ state.word1;
        state.word130 = state.word134 | state.word117;
        state.word162 = state.word11 | state.word130;
        state.word127 = state.word161 | state.word130;
        state.word127 = state.word130 ^ state.word127;
        state.word52 = state.word130 & ~state.word11;
        state.word52 = state.word134 ^ state.word52;
        state.word0 = state.word52 ^ state.word0;
        state.word0 = state.word41 | state.word0;
        state.word52 = state.word130 & ~state.word11;
        state.word147 = state.word130 & ~state.word11;
        state.word94 = state.word130 & ~state.word117;
        state.word166 = state.word11 | state.word94;
        state.word166 = state.word163 ^ state.word166;
        state.word17 = state.word130 & ~state.word11;
        state.word17 = state.word161 | state.word17;
        state.word168 = state.word117 & state.word168;
        state.word168 = state.word129 & ~state.word168;
        state.word57 = state.word134 & state.word117;
        state.word185 = state.word57 & ~state.word11;
        state.word185 = state.word117 ^ state.word185;
        state.word48 = state.word161 | state.word185;
        state.word185 = state.word185 & state.word161;
        state.word185 = state.word117 ^ state.word185;
        state.word185 = state.word41 | state.word185;
        state.word96 = state.word117 & ~state.word57;
        state.word137 = state.word11 | state.word96;
        state.word137 = state.word130 ^ state.word137;
        state.word156 = state.word137 ^ state.word156;
        state.word111 = state.word156 ^ state.word111;
        state.word147 = state.word96 ^ state.word147;
        // word73, unchanged since it was set to word161 | word134, is combined with word147 here,
        // gated by word41, and masked by word112 before it is folded into word14.
        state.word73 = state.word147 ^ state.word73;
        state.word73 = state.word73 & ~state.word41;
        state.word73 = state.word127 ^ state.word73;
        state.word73 = state.word112 & ~state.word73;
        state.word178 = state.word57 ^ state.word178;
        state.word127 = state.word57 & ~state.word11;
        state.word127 = state.word158 ^ state.word127;
        state.word158 = state.word11 | state.word117;
        state.word158 = state.word130 ^ state.word158;
        state.word158 = state.word161 & ~state.word158;
        state.word158 = state.word117 ^ state.word158;
        state.word158 = state.word158 & ~state.word41;
        // word6, and below it word172, word119, word173, word174, word171, word175 and word64, are
        // read with their entry values and masked by word117. Each of these fields is used as an
        // input first and only afterwards reused as scratch.
        state.word6 = state.word6 & ~state.word117;
        state.word74 = state.word117 & state.word74;
        state.word74 = state.word98 ^ state.word74;
        state.word74 = state.word129 & state.word74;
        state.word74 = state.word176 ^ state.word74;
        state.word74 = state.word161 | state.word74;
        state.word74 = state.word1 ^ state.word74;
        // word42 is updated a second time here. The masks built from word42 near the top used its
        // first updated value, while the steps just below and the closing masks use this one.
        state.word42 = state.word74 ^ state.word42;
        state.word74 = state.word42 & ~state.word186;
        state.word74 = state.word50 ^ state.word74;
        state.word74 = state.word124 | state.word74;
        state.word1 = state.word42 & ~state.word180;
        // word176 is reused as word134 ^ word117, and the terms built from it end in word14, which
        // is then masked against the word187 and word22 patterns recorded earlier.
        state.word176 = state.word134 ^ state.word117;
        state.word98 = state.word176 & ~state.word11;
        state.word98 = state.word57 ^ state.word98;
        state.word48 = state.word98 ^ state.word48;
        state.word185 = state.word48 ^ state.word185;
        state.word162 = state.word176 ^ state.word162;
        state.word17 = state.word162 ^ state.word17;
        state.word0 = state.word17 ^ state.word0;
        state.word73 = state.word0 ^ state.word73;
        state.word14 = state.word73 ^ state.word14;
        // Each of these steps ANDs word14 with one of the word187 and word22 patterns, or with its
        // complement, and XORs in another pattern. For word14=1010 and word187=0110, word73
        // becomes (1010 & 0110) ^ 0110 = 0010 ^ 0110 = 0100, which is word187 & ~word14.
        state.word73 = state.word14 & state.word187;
        state.word73 = state.word187 ^ state.word73;
        state.word0 = state.word78 ^ state.word14;
        state.word17 = state.word14 & state.word187;
        state.word17 = state.word22 ^ state.word17;
        state.word162 = state.word14 & state.word141;
        state.word48 = state.word14 & ~state.word187;
        state.word48 = state.word187 ^ state.word48;
        state.word98 = state.word14 & state.word22;
        state.word98 = state.word141 ^ state.word98;
        state.word57 = state.word14 & state.word182;
        state.word57 = state.word3 ^ state.word57;
        state.word3 = state.word14 & state.word3;
        state.word3 = state.word104 ^ state.word3;
        state.word130 = state.word14 & ~state.word27;
        state.word130 = state.word141 ^ state.word130;
        state.word147 = state.word14 & ~state.word187;
        state.word147 = state.word22 ^ state.word147;
        state.word96 = state.word14 & ~state.word187;
        state.word96 = state.word182 ^ state.word96;
        state.word156 = state.word14 & state.word27;
        state.word156 = state.word27 ^ state.word156;
        state.word137 = state.word14 & ~state.word78;
        state.word137 = state.word104 ^ state.word137;
        state.word104 = state.word14 & state.word187;
        state.word104 = state.word182 ^ state.word104;
        // word182 and word56 are reused for the remaining word117 masks, and their sums, gated by
        // word41 and word112, are XORed into word105 and word36. word36 was read as a gate in the
        // word44 block above, so that block saw its entry value.
        state.word182 = state.word176 & ~state.word11;
        state.word182 = state.word163 ^ state.word182;
        state.word56 = state.word182 ^ state.word56;
        state.word56 = state.word56 & ~state.word41;
        state.word56 = state.word112 & ~state.word56;
        state.word182 = state.word161 | state.word176;
        state.word182 = state.word99 ^ state.word182;
        state.word182 = state.word182 & ~state.word41;
        state.word182 = state.word178 ^ state.word182;
        state.word182 = state.word112 & state.word182;
        state.word182 = state.word111 ^ state.word182;
        state.word105 = state.word182 ^ state.word105;
        state.word52 = state.word176 ^ state.word52;
        state.word52 = state.word161 | state.word52;
        state.word52 = state.word166 ^ state.word52;
        state.word158 = state.word52 ^ state.word158;
        state.word56 = state.word158 ^ state.word56;
        state.word36 = state.word56 ^ state.word36;
        // These steps build, from the entry values of word172, word93, word119 and word173, the
        // term XORed into word38. This is its second update in this call; the word38 block above
        // used the first update.
        state.word172 = state.word172 & ~state.word117;
        state.word93 = state.word117 & state.word93;
        state.word93 = state.word129 & state.word93;
        state.word119 = state.word117 & ~state.word119;
        state.word119 = state.word177 ^ state.word119;
        state.word119 = state.word129 & state.word119;
        state.word119 = state.word6 ^ state.word119;
        state.word119 = state.word161 | state.word119;
        state.word173 = state.word117 & state.word173;
        state.word173 = state.word97 ^ state.word173;
        state.word173 = state.word129 & state.word173;
        state.word173 = state.word172 ^ state.word173;
        state.word173 = state.word161 | state.word173;
        state.word173 = state.word72 ^ state.word173;
        state.word38 = state.word173 ^ state.word38;
        // word173 and word60 are reused for the last word117 masks, whose sum is XORed into
        // word76. Before this, word76 served only as a gate in the word38 block.
        state.word173 = state.word161 | state.word117;
        state.word173 = state.word127 ^ state.word173;
        state.word173 = state.word41 | state.word173;
        state.word174 = state.word117 & ~state.word174;
        state.word174 = state.word60 ^ state.word174;
        state.word60 = state.word11 | state.word117;
        state.word60 = state.word161 | state.word60;
        state.word60 = state.word94 ^ state.word60;
        state.word173 = state.word60 ^ state.word173;
        state.word173 = state.word112 & ~state.word173;
        state.word173 = state.word185 ^ state.word173;
        state.word76 = state.word173 ^ state.word76;
        // With word76 updated, these steps record OR, XOR and AND-NOT patterns of word76, word32
        // and word159. word185 and the second word173 step compute the same value, word159 |
        // word32 | word76. word72 is the three-way XOR word76 ^ word32 ^ word159. Example:
        // word76=1100, word32=1010 and word159=0001 give word72=0111.
        state.word173 = state.word32 | state.word76;
        state.word185 = state.word159 | state.word173;
        state.word173 = state.word159 | state.word173;
        state.word173 = state.word76 ^ state.word173;
        state.word60 = state.word76 ^ state.word32;
        state.word94 = state.word159 | state.word60;
        state.word127 = state.word60 & ~state.word159;
        state.word72 = state.word60 ^ state.word159;
        // word172 is word32 & ~word76, so word97 starts as word32 & ~word172, which equals word32
        // & word76, before word159 and word172 are mixed in. word56 below is likewise word32 |
        // word177 with word177 = word76 & ~word32, which equals word32 | word76.
        state.word172 = state.word32 & ~state.word76;
        state.word97 = state.word32 & ~state.word172;
        state.word97 = state.word159 | state.word97;
        state.word97 = state.word172 ^ state.word97;
        state.word183 = state.word172 ^ state.word183;
        state.word127 = state.word172 ^ state.word127;
        state.word6 = state.word76 & state.word32;
        state.word6 = state.word6 ^ state.word159;
        state.word177 = state.word76 & ~state.word32;
        state.word56 = state.word32 | state.word177;
        state.word94 = state.word56 ^ state.word94;
        state.word56 = state.word56 & ~state.word159;
        state.word56 = state.word76 ^ state.word56;
        state.word158 = state.word159 | state.word177;
        state.word158 = state.word60 ^ state.word158;
        state.word60 = state.word177 & ~state.word159;
        state.word58 = state.word177 ^ state.word58;
        // The word171 chain uses word154 and word174 under the word129 gate and, together with
        // word119, updates word24. The entry value of word24 was read only at the very top, for
        // word145.
        state.word171 = state.word117 & ~state.word171;
        state.word171 = state.word154 ^ state.word171;
        state.word171 = state.word129 & ~state.word171;
        state.word171 = state.word174 ^ state.word171;
        state.word119 = state.word171 ^ state.word119;
        state.word24 = state.word119 ^ state.word24;
        // These steps mask the word76, word32 and word159 patterns with the new word24 and gate
        // them by word86, which was updated in the word55 block. They fill word173, word119,
        // word131, word83, word172, word58 and word6 with finished sums.
        state.word173 = state.word173 & ~state.word24;
        state.word173 = state.word72 ^ state.word173;
        state.word119 = state.word131 & state.word24;
        state.word119 = state.word83 ^ state.word119;
        state.word119 = state.word86 & ~state.word119;
        state.word56 = state.word24 | state.word56;
        state.word81 = state.word24 & ~state.word81;
        state.word81 = state.word94 ^ state.word81;
        state.word131 = state.word131 & state.word24;
        state.word131 = state.word185 ^ state.word131;
        state.word119 = state.word131 ^ state.word119;
        state.word131 = state.word172 & ~state.word24;
        state.word131 = state.word172 ^ state.word131;
        state.word131 = state.word86 & ~state.word131;
        state.word131 = state.word81 ^ state.word131;
        state.word158 = state.word24 & ~state.word158;
        state.word158 = state.word72 ^ state.word158;
        state.word83 = state.word24 & ~state.word83;
        state.word83 = state.word127 ^ state.word83;
        state.word83 = state.word86 & ~state.word83;
        state.word83 = state.word56 ^ state.word83;
        state.word172 = state.word24 & ~state.word172;
        state.word172 = state.word76 ^ state.word172;
        state.word172 = state.word86 & ~state.word172;
        state.word172 = state.word173 ^ state.word172;
        state.word97 = state.word97 ^ state.word24;
        state.word173 = state.word24 & ~state.word6;
        state.word173 = state.word76 ^ state.word173;
        state.word173 = state.word173 & state.word86;
        state.word173 = state.word97 ^ state.word173;
        state.word6 = state.word24 | state.word6;
        state.word6 = state.word72 ^ state.word6;
        state.word6 = state.word86 & ~state.word6;
        state.word72 = state.word32 | state.word24;
        state.word58 = state.word58 & state.word24;
        state.word58 = state.word183 ^ state.word58;
        state.word58 = state.word86 & ~state.word58;
        state.word58 = state.word158 ^ state.word58;
        state.word158 = state.word24 & ~state.word32;
        state.word60 = state.word60 & state.word24;
        state.word60 = state.word32 ^ state.word60;
        state.word6 = state.word60 ^ state.word6;
        state.word60 = state.word24 & ~state.word32;
        // word93 collects word175 and word64 terms, cleared of the word161 bits. It is then XORed
        // with word44 as word44 stands after the word44 block.
        state.word175 = state.word117 & state.word175;
        state.word175 = state.word136 ^ state.word175;
        state.word93 = state.word175 ^ state.word93;
        state.word93 = state.word93 & ~state.word161;
        state.word64 = state.word117 & ~state.word64;
        state.word64 = state.word167 ^ state.word64;
        state.word168 = state.word64 ^ state.word168;
        state.word93 = state.word168 ^ state.word93;
        state.word93 = state.word93 ^ state.word44;
        // word122 is overwritten only here, after every read of its entry value. The chain through
        // word114, word71 and word95 then updates word115.
        state.word122 = state.word44 & ~state.word122;
        state.word122 = state.word102 ^ state.word122;
        state.word114 = state.word122 ^ state.word114;
        state.word71 = state.word114 ^ state.word71;
        state.word95 = state.word71 ^ state.word95;
        state.word115 = state.word95 ^ state.word115;
        // The next steps form masks of word115, word9, word134 and word63, gate them with word89
        // and word112, and end in the update of word30. Masks recorded right after the word9
        // update (word148, word138, word144, word142, word100, word19) are read here, so those
        // fields must not be reassigned in between.
        state.word95 = state.word9 & ~state.word115;
        state.word71 = state.word134 & state.word95;
        state.word114 = state.word115 & state.word9;
        state.word102 = state.word134 & state.word114;
        state.word102 = state.word95 ^ state.word102;
        state.word102 = state.word63 | state.word102;
        state.word95 = state.word9 | state.word115;
        state.word95 = state.word134 & ~state.word95;
        state.word95 = state.word95 & state.word63;
        state.word95 = state.word100 ^ state.word95;
        state.word100 = state.word115 & ~state.word9;
        state.word44 = state.word134 & state.word100;
        state.word44 = state.word100 ^ state.word44;
        state.word44 = state.word44 & state.word63;
        state.word71 = state.word100 ^ state.word71;
        state.word168 = state.word63 | state.word71;
        state.word71 = state.word71 & state.word63;
        state.word100 = state.word9 | state.word100;
        state.word64 = state.word134 & state.word100;
        state.word64 = state.word114 ^ state.word64;
        state.word71 = state.word64 ^ state.word71;
        state.word100 = state.word100 ^ state.word134;
        state.word100 = state.word63 & state.word100;
        state.word100 = state.word142 ^ state.word100;
        state.word100 = state.word89 & ~state.word100;
        state.word142 = state.word115 & ~state.word63;
        state.word142 = state.word148 ^ state.word142;
        state.word142 = state.word89 & ~state.word142;
        state.word142 = state.word71 ^ state.word142;
        state.word142 = state.word142 & ~state.word112;
        state.word71 = state.word115 ^ state.word9;
        state.word144 = state.word71 ^ state.word144;
        state.word144 = state.word89 & state.word144;
        state.word144 = state.word95 ^ state.word144;
        state.word95 = state.word134 & ~state.word71;
        state.word95 = state.word9 ^ state.word95;
        // word148 and word95 both receive word63 | word95 here, because the first step reads
        // word95 before the second overwrites it.
        state.word148 = state.word63 | state.word95;
        state.word95 = state.word63 | state.word95;
        state.word64 = state.word134 & ~state.word71;
        state.word64 = state.word115 ^ state.word64;
        state.word95 = state.word64 ^ state.word95;
        state.word95 = state.word89 & ~state.word95;
        state.word95 = state.word168 ^ state.word95;
        state.word95 = state.word95 & ~state.word112;
        state.word168 = state.word134 & ~state.word71;
        state.word168 = state.word63 | state.word168;
        state.word114 = state.word134 & ~state.word115;
        state.word114 = state.word71 ^ state.word114;
        state.word114 = state.word114 ^ state.word63;
        state.word138 = state.word115 ^ state.word138;
        state.word102 = state.word138 ^ state.word102;
        state.word19 = state.word102 ^ state.word19;
        state.word95 = state.word19 ^ state.word95;
        // word30 receives this sum, and word17 immediately drops the bits that word30 now has. The
        // masks of word38 and word30 above used the entry value of word30.
        state.word30 = state.word95 ^ state.word30;
        state.word17 = state.word17 & ~state.word30;
        // This chain updates word40 after its entry value was used near the top for word188 and
        // word120. The masks below pair the new word40 with word24 and word32.
        state.word95 = state.word89 & state.word138;
        state.word95 = state.word114 ^ state.word95;
        state.word142 = state.word95 ^ state.word142;
        state.word40 = state.word142 ^ state.word40;
        state.word142 = state.word40 ^ state.word24;
        state.word95 = state.word32 | state.word40;
        state.word95 = state.word142 ^ state.word95;
        // word114 is word40 & ~word24, so word167 = word24 | word114 equals word24 | word40, the
        // same value word97 gets a little below. word127, word24 & ~(word24 & ~word40), equals
        // word24 & word40. For word40=1100 and word24=1010: word114=0100, word167=1110,
        // word56=0010 and word127=1000.
        state.word114 = state.word40 & ~state.word24;
        state.word19 = state.word114 & ~state.word32;
        state.word102 = state.word114 & ~state.word32;
        state.word167 = state.word24 | state.word114;
        state.word175 = state.word167 & ~state.word32;
        state.word136 = state.word167 & ~state.word32;
        state.word136 = state.word24 ^ state.word136;
        state.word60 = state.word114 ^ state.word60;
        state.word183 = state.word114 & ~state.word32;
        state.word183 = state.word24 ^ state.word183;
        state.word97 = state.word40 | state.word24;
        state.word72 = state.word97 ^ state.word72;
        state.word97 = state.word40 & ~state.word32;
        state.word56 = state.word24 & ~state.word40;
        state.word102 = state.word56 ^ state.word102;
        state.word127 = state.word24 & ~state.word56;
        state.word175 = state.word127 ^ state.word175;
        state.word81 = state.word32 | state.word127;
        state.word81 = state.word56 ^ state.word81;
        state.word185 = state.word56 & ~state.word32;
        state.word185 = state.word167 ^ state.word185;
        state.word167 = state.word56 ^ state.word32;
        state.word94 = state.word40 & ~state.word32;
        state.word94 = state.word40 ^ state.word94;
        state.word171 = state.word40 & state.word24;
        state.word171 = state.word171 & ~state.word32;
        state.word171 = state.word127 ^ state.word171;
        // word148, word168 and word144 from the word115 block are combined under word89 and
        // word112 into the sum XORed into word12.
        state.word148 = state.word138 ^ state.word148;
        state.word148 = state.word89 & state.word148;
        state.word168 = state.word138 ^ state.word168;
        state.word148 = state.word168 ^ state.word148;
        state.word148 = state.word148 | state.word112;
        state.word148 = state.word144 ^ state.word148;
        state.word12 = state.word148 ^ state.word12;
        // word148 and word71 are reused once more for word134 & word115 patterns. Their sum,
        // together with word100 and word44 under the word89 and word112 gates, updates word26, the
        // last word updated before the closing masks.
        state.word148 = state.word134 & state.word115;
        state.word148 = state.word71 ^ state.word148;
        state.word71 = state.word63 & state.word148;
        state.word71 = state.word138 ^ state.word71;
        state.word100 = state.word71 ^ state.word100;
        state.word148 = state.word63 & ~state.word148;
        state.word148 = state.word64 ^ state.word148;
        state.word148 = state.word89 & state.word148;
        state.word148 = state.word44 ^ state.word148;
        state.word148 = state.word112 | state.word148;
        state.word148 = state.word100 ^ state.word148;
        state.word26 = state.word148 ^ state.word26;
        // The closing steps mask the new word26 against word4, word50 and their patterns, with
        // word42 and word124 as gates. word44 and word100 both receive word42 & ~word100, because
        // the first step reads word100 before the second rewrites it.
        state.word148 = state.word26 & state.word4;
        state.word148 = state.word4 ^ state.word148;
        state.word148 = state.word42 & ~state.word148;
        state.word100 = state.word26 & state.word180;
        state.word100 = state.word4 ^ state.word100;
        state.word44 = state.word42 & ~state.word100;
        state.word100 = state.word42 & ~state.word100;
        state.word64 = state.word4 ^ state.word26;
        state.word64 = state.word42 & ~state.word64;
        state.word71 = state.word26 & state.word139;
        state.word71 = state.word139 ^ state.word71;
        state.word138 = state.word42 & ~state.word26;
        state.word144 = state.word26 & state.word4;
        state.word144 = state.word186 ^ state.word144;
        state.word144 = state.word42 & ~state.word144;
        state.word168 = state.word26 & ~state.word180;
        state.word168 = state.word181 ^ state.word168;
        state.word138 = state.word168 ^ state.word138;
        state.word148 = state.word168 ^ state.word148;
        state.word148 = state.word148 & ~state.word124;
        state.word168 = state.word26 & ~state.word4;
        state.word168 = state.word181 ^ state.word168;
        state.word168 = state.word42 & state.word168;
        state.word127 = state.word26 & state.word181;
        state.word127 = state.word181 ^ state.word127;
        state.word174 = state.word26 & ~state.word181;
        state.word174 = state.word50 ^ state.word174;
        state.word64 = state.word174 ^ state.word64;
        state.word64 = state.word64 & ~state.word124;
        // word68 still holds word4 | word50 from just after the word50 update. It is reduced to
        // the word26 bits outside that union and outside word42 before word124 and word138 are
        // mixed in.
        state.word68 = state.word26 & ~state.word68;
        state.word68 = state.word68 & ~state.word42;
        state.word68 = state.word124 | state.word68;
        state.word68 = state.word138 ^ state.word68;
        state.word138 = state.word26 & state.word50;
        state.word138 = state.word186 ^ state.word138;
        state.word138 = state.word42 & ~state.word138;
        state.word174 = state.word26 & state.word4;
        state.word174 = state.word42 & ~state.word174;
        state.word174 = state.word71 ^ state.word174;
        state.word174 = state.word174 & ~state.word124;
        state.word177 = state.word26 & ~state.word181;
        state.word177 = state.word4 ^ state.word177;
        // word1 still holds word42 & ~word180 from just after the second word42 update. This final
        // XOR brings that mask, together with word177, into word74, whose earlier value came from
        // the word42 and word186 mask OR-ed with word124.
        state.word1 = state.word177 ^ state.word1;
        state.word74 = state.word1 ^ state.word74;
    }
}
